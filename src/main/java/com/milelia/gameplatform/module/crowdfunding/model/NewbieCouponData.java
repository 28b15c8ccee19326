/*
 * Coupon entry as parsed from JSON by Gson, plus two client-side flags for list display.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.google.gson.annotations.JsonAdapter;
import com.calnelor.baselib.present.GsonHelper;

public class NewbieCouponData {
    /**
     * user_id : 1
     * coupon_id : 1
     * status : 1
     * discount : 分享1人减200.00，分享2人减200.00
     * created_at : 2020-01-02 11:11:11
     * updated_at : 2020-01-02 11:11:11
     * id : 127
     */

    public int user_id;
    public int coupon_id;
    public int status;
    public String discount;
    public String created_at;
    public String updated_at;
    public int id;
    public String name;
    public String description;
    public int type;
    public long over_time;
    public long start_time;
    public String amount;
    public int reach_amount;
    public int use_condition;
    public int condition_id;
    public String discount_amount;
    public String pay_amount;
    /**
     * rule is read through GsonHelper's DefaultAdapter instead of Gson's own reflective mapping of
     * RuleData.
     */
    @JsonAdapter(GsonHelper.DefaultAdapter.class)
    public RuleData rule;  //平台券结构

    /**
     * isSelect and isExpandRule are not in the response, start false on every parse, and hold only
     * local list state.
     */
    public boolean isSelect = false;//选中状态
    public boolean isExpandRule = false;//展开使用范围

    public class RuleData {
        public String amount;
        public String category_id;
    }
}
