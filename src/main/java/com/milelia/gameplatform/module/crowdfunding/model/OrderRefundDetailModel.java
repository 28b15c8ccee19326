/*
 * Refund detail response: one DataBean describing the refund request, the full order it belongs
 * to, and a log of its processing steps. The order arrives nested with its own goods lines, so the
 * refunded goods come with the refund itself. Money is kept as decimal strings; keys that are null
 * in the sample are mostly typed Object. The nested classes only hold parsed values and have no
 * behaviour.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class OrderRefundDetailModel extends BaseModel {


    /**
     * data : {"user_id":11,"order_no":"800800007764111","refund_no":"101800007764001","goods_id":104,"option_id":153,"type":0,"amount":"1.00","status":1,"reason":"不想要","refund_failure_reason":"不行","images":null,"address":null,"refuse_reason":null,"memo":"1","refund_quantity":1,"shipmented_at":null,"id":7,"order_id":838,"sku_id":null,"success_time":null,"deleted_at":null,"created_at":"2020-08-19 09:43:42","updated_at":"2020-08-19 17:21:53","remaining_time":170751,"order":{"id":838,"order_no":"800800007764111","send_at":null,"user_id":11,"status":2,"store_user_id":"0","confirm_at":null,"order_title":"800800007764111","express":null,"delivery_number":null,"is_from_cart":0,"send_type":1,"consign_type":1,"consign_detail":"","shipper_code":null,"address_id":0,"amount":"1.00","goods_amount":"1.00","activity_type":0,"activity_id":0,"postage":"0.00","user_coupon_id":null,"discount_amount":"0.00","use_balance":"0.00","pay_at":"2020-07-31 15:59:43","transaction_id":"2020073122001403010504920041","bank_type":"ALIPAY_ACCESS","remark":"","deleted_at":null,"created_at":"2020-07-31 15:59:18","updated_at":"2020-07-31 15:59:43","orderGoods":[{"id":1102,"option_id":153,"order_id":838,"goods_id":104,"option_name":"默认","price":"1.00","quantity":1,"amount":"1.00","created_at":null,"updated_at":null,"goods":{"description":"24993","id":104,"short_name":"12421","name":"v缺陷","thumbnail":null}}]},"order_refund_log":[{"id":11,"order_refund_id":7,"detail":"这个是审核不通过","who":"系统","status_str":"待处理","created_at":"2020-08-19 15:12:50","updated_at":"2020-08-19 15:12:50"},{"id":12,"order_refund_id":7,"detail":"不行","who":"系统","status_str":"关闭订单（未通过）","created_at":"2020-08-19 17:21:53","updated_at":"2020-08-19 17:21:53"}]}
     */

    public DataBean data;

    /**
     * Top-level refund record; in the sample order_no and order_id match the identifiers inside
     * order, so either can link the refund to its order.
     */
    public static class DataBean {
        /**
         * user_id : 11
         * order_no : 800800007764111
         * refund_no : 101800007764001
         * goods_id : 104
         * option_id : 153
         * type : 0
         * amount : 1.00
         * status : 1
         * reason : 不想要
         * refund_failure_reason : 不行
         * images : null
         * address : null
         * refuse_reason : null
         * memo : 1
         * refund_quantity : 1
         * shipmented_at : null
         * id : 7
         * order_id : 838
         * sku_id : null
         * success_time : null
         * deleted_at : null
         * created_at : 2020-08-19 09:43:42
         * updated_at : 2020-08-19 17:21:53
         * remaining_time : 170751
         * order : {"id":838,"order_no":"800800007764111","send_at":null,"user_id":11,"status":2,"store_user_id":"0","confirm_at":null,"order_title":"800800007764111","express":null,"delivery_number":null,"is_from_cart":0,"send_type":1,"consign_type":1,"consign_detail":"","shipper_code":null,"address_id":0,"amount":"1.00","goods_amount":"1.00","activity_type":0,"activity_id":0,"postage":"0.00","user_coupon_id":null,"discount_amount":"0.00","use_balance":"0.00","pay_at":"2020-07-31 15:59:43","transaction_id":"2020073122001403010504920041","bank_type":"ALIPAY_ACCESS","remark":"","deleted_at":null,"created_at":"2020-07-31 15:59:18","updated_at":"2020-07-31 15:59:43","orderGoods":[{"id":1102,"option_id":153,"order_id":838,"goods_id":104,"option_name":"默认","price":"1.00","quantity":1,"amount":"1.00","created_at":null,"updated_at":null,"goods":{"description":"24993","id":104,"short_name":"12421","name":"v缺陷"}}]}
         * order_refund_log : [{"id":11,"order_refund_id":7,"detail":"这个是审核不通过","who":"系统","status_str":"待处理","created_at":"2020-08-19 15:12:50","updated_at":"2020-08-19 15:12:50"},{"id":12,"order_refund_id":7,"detail":"不行","who":"系统","status_str":"关闭订单（未通过）","created_at":"2020-08-19 17:21:53","updated_at":"2020-08-19 17:21:53"}]
         */

        public int user_id;
        public String order_no;
        public String refund_no;
        public int goods_id;
        public int option_id;
        /**
         * type and status are integer codes from the server; nothing in this class maps them to
         * text, and readable step text comes from status_str in the log entries.
         */
        public int type;
        /**
         * The refunded amount as a decimal string, for example "1.00"; parse it before arithmetic.
         */
        public String amount;
        public int status;
        public String reason;
        public String refund_failure_reason;
        /**
         * images is a String though the sample sends null; a null JSON value leaves the field
         * null.
         */
        public String images;
        /**
         * Object-typed keys such as address, refuse_reason and sku_id hold whatever value the
         * parser builds for them, null when the server sends null; check the runtime type before
         * casting.
         */
        public Object address;
        public Object refuse_reason;
        public String memo;
        public int refund_quantity;
        public Object shipmented_at;
        public int id;
        public int order_id;
        public Object sku_id;
        public Object success_time;
        public Object deleted_at;
        public String created_at;
        public String updated_at;
        public int remaining_time;
        /**
         * Full order snapshot nested in the refund; its goods lines use OrderBean.OrderGoodsBean,
         * not the package-level OrderGoodsBean.
         */
        public OrderBean order;
        /**
         * refundGoods is absent from the sample and untyped, so it stays null unless the response
         * carries that key.
         */
        public Object refundGoods;
        /**
         * Processing history; in the sample its two entries run in ascending id order, one per
         * review step.
         */
        public List<OrderRefundLogBean> order_refund_log;

        /**
         * Mirror of the original order record: payment, discount, postage and delivery details as
         * the server stored them.
         */
        public static class OrderBean {
            /**
             * id : 838
             * order_no : 800800007764111
             * send_at : null
             * user_id : 11
             * status : 2
             * store_user_id : 0
             * confirm_at : null
             * order_title : 800800007764111
             * express : null
             * delivery_number : null
             * is_from_cart : 0
             * send_type : 1
             * consign_type : 1
             * consign_detail :
             * shipper_code : null
             * address_id : 0
             * amount : 1.00
             * goods_amount : 1.00
             * activity_type : 0
             * activity_id : 0
             * postage : 0.00
             * user_coupon_id : null
             * discount_amount : 0.00
             * use_balance : 0.00
             * pay_at : 2020-07-31 15:59:43
             * transaction_id : 2020073122001403010504920041
             * bank_type : ALIPAY_ACCESS
             * remark :
             * deleted_at : null
             * created_at : 2020-07-31 15:59:18
             * updated_at : 2020-07-31 15:59:43
             * orderGoods : [{"id":1102,"option_id":153,"order_id":838,"goods_id":104,"option_name":"默认","price":"1.00","quantity":1,"amount":"1.00","created_at":null,"updated_at":null,"goods":{"description":"24993","id":104,"short_name":"12421","name":"v缺陷"}}]
             */

            public int id;
            public String order_no;
            public Object send_at;
            public int user_id;
            public int status;
            /**
             * store_user_id and user_coupon_id are Strings even though they hold ids; the sample
             * sends store_user_id as the text "0".
             */
            public String store_user_id;
            public Object confirm_at;
            public String order_title;
            public Object express;
            public Object delivery_number;
            /**
             * is_from_cart, send_type, consign_type and activity_type are integer codes; the
             * sample shows 0 or 1, and the class gives them no meaning.
             */
            public int is_from_cart;
            public int send_type;
            public int consign_type;
            public String consign_detail;
            public Object shipper_code;
            public int address_id;
            /**
             * amount, goods_amount, postage, discount_amount and use_balance are decimal strings;
             * in the sample amount 1.00 equals goods_amount 1.00 with 0.00 postage and 0.00
             * discount.
             */
            public String amount;
            public String goods_amount;
            public int activity_type;
            public int activity_id;
            public String postage;
            public String user_coupon_id;
            public String discount_amount;
            public String use_balance;
            public String pay_at;
            public String transaction_id;
            public String bank_type;
            public String remark;
            public Object deleted_at;
            public String created_at;
            public String updated_at;
            /**
             * Inside OrderBean this name resolves to the nested OrderGoodsBean below, which
             * shadows the package-level class of the same name.
             */
            public List<OrderGoodsBean> orderGoods;

            /**
             * Goods line shape for the nested order; it lacks the shipment, refund and comment
             * fields of the package-level OrderGoodsBean, while goods reuses the shared GoodsBean.
             */
            public static class OrderGoodsBean {
                /**
                 * id : 1102
                 * option_id : 153
                 * order_id : 838
                 * goods_id : 104
                 * option_name : 默认
                 * price : 1.00
                 * quantity : 1
                 * amount : 1.00
                 * created_at : null
                 * updated_at : null
                 * goods : {"description":"24993","id":104,"short_name":"12421","name":"v缺陷"}
                 */

                public int id;
                /**
                 * Untyped, unlike the int option_id of DataBean, so it takes whatever value
                 * arrives.
                 */
                public Object option_id;
                public int order_id;
                public int goods_id;
                public String option_name;
                public String price;
                public int quantity;
                public String amount;
                /**
                 * created_at and updated_at are null in the sample and typed Object, while the
                 * top-level timestamps are Strings.
                 */
                public Object created_at;
                public Object updated_at;
                public GoodsBean goods;

            }
        }

        /**
         * One step in the refund's processing history: who acted, what was decided, and a readable
         * status label.
         */
        public static class OrderRefundLogBean {
            /**
             * id : 11
             * order_refund_id : 7
             * detail : 这个是审核不通过
             * who : 系统
             * status_str : 待处理
             * created_at : 2020-08-19 15:12:50
             * updated_at : 2020-08-19 15:12:50
             */

            public int id;
            public int order_refund_id;
            /**
             * detail holds the free-text reason for the step; in the sample the last entry repeats
             * refund_failure_reason from DataBean.
             */
            public String detail;
            public String who;
            /**
             * status_str is ready-made display text, so it can be shown without mapping the
             * integer status.
             */
            public String status_str;
            public String created_at;
            public String updated_at;
        }
    }
}
