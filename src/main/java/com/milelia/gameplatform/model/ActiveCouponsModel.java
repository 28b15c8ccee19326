/*
 * Response model for active coupons: beside the fields inherited from BaseModel, data holds an id,
 * a display config of text and image strings, and a list of coupon entries.
 */
package com.milelia.gameplatform.model;

import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.module.crowdfunding.model.NewbieCouponData;

import java.util.List;

public class ActiveCouponsModel extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public int id;
        public ConfigBean config;
        public List<NewbieCouponData> coupons;

        public static class ConfigBean {

            public String background;
            public String coupon_background;
            public String amount_text_color;
            public String coupon_text_color;
            public String receive_button;
        }
    }


}
