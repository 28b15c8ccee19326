/*
 * Order-list response: each DataBean is one order with its goods lines, an optional refund and
 * shipment entries, and money kept as decimal strings.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class MyOrderModel extends BaseModel {

    /**
     * data : [{"id":6,"user_id":1,"order_no":"800000122990011","order_title":"1","status":0,"amount":"2980.00","pay_at":"2020-03-04 11:32:32","created_at":"2020-03-04 11:32:32","updated_at":"2020-03-04 11:32:32","remaining_time":0,"orderGoods":[{"id":1,"option_id":1,"order_id":6,"goods_id":1,"option_name":"1","price":"1490.00","quantity":2,"amount":"2980.00","created_at":"2020-03-04 11:32:32","updated_at":"2020-03-04 11:32:32"}]}]
     */


    public List<DataBean> data;

    /**
     * In the sample, the order amount 2980.00 equals its single goods line, price 1490.00 times
     * quantity 2; amounts are strings, so parse them before any arithmetic.
     */
    public static class DataBean {
        /**
         * id : 6
         * user_id : 1
         * order_no : 800000122990011
         * order_title : 1
         * status : 0
         * amount : 2980.00
         * pay_at : 2020-03-04 11:32:32
         * created_at : 2020-03-04 11:32:32
         * updated_at : 2020-03-04 11:32:32
         * remaining_time : 0
         * orderGoods : [{"id":1,"option_id":1,"order_id":6,"goods_id":1,"option_name":"1","price":"1490.00","quantity":2,"amount":"2980.00","created_at":"2020-03-04 11:32:32","updated_at":"2020-03-04 11:32:32"}]
         */

        public int id;
        public int user_id;
        public String order_no;
        public String order_title;
        public int status;
        public String amount;
        public String pay_at;
        public String created_at;
        public String updated_at;
        public int remaining_time;
        public List<OrderGoodsBean> orderGoods;

        //退款实体
        public RefundBean refund;
        /**
         * refund and shipper_detail are absent from the sample; they stay null when the response
         * omits them, so check before use.
         */
        public List<ShipperDetailData> shipper_detail;

    }
}
