/*
 * Response model for a list of after-sales records. Each DataBean holds the record's own fields
 * together with its linked order, the order's goods and a list of log entries. Money values are
 * kept as String, so any arithmetic on them needs parsing first. Fields typed Object have no fixed
 * type, so code reading them must check the type or cast.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class AfterSalesListModel extends BaseModel {

    public List<DataBean> data;

    /**
     * One after-sales record. order_id, goods_id and option_id link it to the order and item, and
     * refund_quantity and refund_no describe the refund.
     */
    public static class DataBean {

        public int id;
        public int order_id;
        public int user_id;
        public int goods_id;
        public int option_id;
        /**
         * amount is a String, unlike the int counters next to it.
         */
        public String amount;
        public int status;
        public String memo;
        /**
         * address, shipmented_at and deleted_at are typed Object, so callers cannot rely on any
         * particular type.
         */
        public Object address;
        public Object shipmented_at;
        public Object deleted_at;
        public String created_at;
        public String updated_at;
        public int type;
        public String order_no;
        public int refund_quantity;
        public String refund_no;
        /**
         * success_time, sku_id and refuse_reason are Object as well. reason and
         * refund_failure_reason are String.
         */
        public Object success_time;
        public Object sku_id;
        public Object refuse_reason;
        public String reason;
        public String refund_failure_reason;
        /**
         * order holds a single nested OrderBean. orderGoods and order_refund_log are lists.
         */
        public OrderBean order;
        public List<OrderGoodsBean> orderGoods;
        public List<OrderRefundLogBean> order_refund_log;
        /**
         * images is one String, not a list.
         */
        public String images;

        /**
         * The order behind an after-sales record. Amounts, postage and discount values are
         * Strings, while ids and status codes are ints.
         */
        public static class OrderBean {

            public int id;
            public int user_id;
            public int activity_id;
            public String amount;
            public String order_title;
            public String order_no;
            public int send_type;
            public int address_id;
            public int status;
            public String created_at;
            public String updated_at;
            public String discount_amount;
            public String use_balance;
            /**
             * user_coupon_id is a String even though the other ids in this class are ints.
             */
            public String user_coupon_id;
            public int activity_type;
            public String goods_amount;
            public String postage;
            public int is_from_cart;
            /**
             * The delivery fields express, shipper_code, delivery_number and send_at are typed
             * Object, but pay_at is a String.
             */
            public Object express;
            public Object shipper_code;
            public Object delivery_number;
            public Object send_at;
            public String pay_at;
            public Object deleted_at;
            public String remark;
            public int consign_type;
            public String consign_detail;
            public Object bank_type;
            public String transaction_id;
        }

        /**
         * One goods line of the order. shipper_detail lists ShipperDetailData entries, and
         * commented and refund_status are int flags.
         */
        public static class OrderGoodsBean {

            public int id;
            public int order_id;
            public int activity_id;
            public int goods_id;
            public String amount;
            public int quantity;
            public Object option_id;
            public String price;
            public Object created_at;
            public Object updated_at;
            public Object delivery_number;
            public Object shipper_code;
            public Object express;
            public String option_name;
            public int send_type;
            public List<ShipperDetailData> shipper_detail;
            public int commented;
            public int refund_status;
            /**
             * Unqualified, this resolves to the same-package GoodsBean class, not the nested
             * GoodsBean inside CommitOrderModel.
             */
            public GoodsBean goods;
        }

        /**
         * A log line for the refund, with a status text, a detail text, a who field and
         * timestamps.
         */
        public static class OrderRefundLogBean {

            public int id;
            public int order_refund_id;
            public String status_str;
            public String detail;
            public String who;
            public String created_at;
            public String updated_at;
        }
    }
}
