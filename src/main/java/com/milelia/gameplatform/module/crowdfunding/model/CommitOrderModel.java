/*
 * Response for a submitted order. data holds the order header with amount, title, number, postage,
 * remark, status and timestamps, plus the chosen address and a list of goods lines. Its nested
 * AddressBean and GoodsBean are separate types from AddressData and the same-package GoodsBean.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.google.gson.annotations.JsonAdapter;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.present.GsonHelper;

import java.util.List;

public class CommitOrderModel extends BaseModel {

    /**
     * data is read through GsonHelper.DefaultAdapter instead of Gson's default handling.
     */
    @JsonAdapter(GsonHelper.DefaultAdapter.class)
    public DataBean data;

    public static class DataBean {

        public int user_id;
        public String amount;
        public String order_title;
        public String order_no;
        /**
         * postage is an int here but a String in AfterSalesListModel.OrderBean, while amount is a
         * String in both.
         */
        public int postage;
        public String remark;
        public int id;
        public int status;
        public String updated_at;
        public String created_at;
        public AddressBean address;
        public List<GoodsBean> goods;

        /**
         * Address snapshot on the order. Unlike AddressData, it has district_code as an int and a
         * zipcode field.
         */
        public static class AddressBean {

            public int id;
            public int user_id;
            public String consignee;
            public String mobile;
            public String province;
            public String city;
            public String district;
            public int district_code;
            public String address;
            public String zipcode;
            public int is_default;
            public String country;
            public String address_code;
            public String created_at;
            public String updated_at;
        }

        /**
         * A goods line of the order, with quantity, amount, names, thumbnail, quota and stock.
         * weight is typed Object.
         */
        public static class GoodsBean {

            public int id;
            public int quantity;
            public String amount;
            public int project_id;
            public String name;
            public String short_name;
            public String thumbnail;
            public int quota;
            public int stock_total;
            public String market_price;
            public Object weight;
            public int pay_type;
        }
    }
}
