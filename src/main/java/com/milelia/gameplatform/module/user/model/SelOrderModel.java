/*
 * Selectable order list: total_page sits on the outer model while the orders sit in data.data.
 * Each order has amount as a String, its goods list and an isCheck flag.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.module.crowdfunding.model.OrderGoodsBean;

import java.util.List;

public class SelOrderModel extends BaseModel {
    public int total_page;
    public DataBean data;

    public static class DataBean {
        public List<SelOrderData> data;
    }

    public static class SelOrderData {
        public int id;
        public String order_no;
        public int status;
        public String order_title;
        public String amount;
        public String mobile;
        public List<OrderGoodsBean> order_goods;
        /**
         * Starts false for each new instance and marks whether this order is checked.
         */
        public boolean isCheck = false;
    }

}
