/*
 * Single-order detail response: one DataBean with the order's money breakdown, goods lines,
 * refund, shipment entries, delivery address and, for crowdfunding orders, the funded project
 * summary, all parsed by Gson.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.google.gson.annotations.JsonAdapter;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.present.GsonHelper;

import java.util.List;

public class OrderDetailModel extends BaseModel {

    /**
     * data : {"id":6,"order_no":"800000122990011","amount":"2980.00","order_title":"","status":0,"pay_at":"2020-03-04 11:32:32","orderGoods":[{"id":1,"option_id":1,"order_id":6,"goods_id":1,"option_name":"1","price":"1490.00","ptice_str":"1490.00","quantity":2,"amount":"2980.00","created_at":"2020-03-04 11:32:32","updated_at":"2020-03-04 11:32:32"}],"remaining_time":0,"size":0}
     */

    public DataBean data;

    /**
     * Sample keys with no matching field, such as ptice_str and size, are skipped by Gson; a field
     * the response omits keeps its Java default, 0 or null.
     */
    public static class DataBean {
        /**
         * id : 6
         * order_no : 800000122990011
         * amount : 2980.00
         * order_title :
         * status : 0
         * pay_at : 2020-03-04 11:32:32
         * orderGoods : [{"id":1,"option_id":1,"order_id":6,"goods_id":1,"option_name":"1","price":"1490.00","ptice_str":"1490.00","quantity":2,"amount":"2980.00","created_at":"2020-03-04 11:32:32","updated_at":"2020-03-04 11:32:32"}]
         * remaining_time : 0
         * size : 0
         */

        public int id;
        public String order_no;
        public String amount;
        public String order_title;
        public int status;//退款成功 退款中 等待出货  出货完成 订单完成（确认收货）
        public String pay_at;
        public int remaining_time;  //待付款订单剩余秒数
        public List<OrderGoodsBean> orderGoods;

        //退款实体
        public RefundBean refund;
        public List<ShipperDetailData> shipper_detail;
        /**
         * goods_amount, discount_amount and use_balance are decimal strings like amount; parse
         * them before comparing or summing.
         */
        public String goods_amount;
        public String discount_amount;
        public String use_balance;

        public String store_user_id;
        public String remark;
        public String created_at;
        public String send_at;

        public String confirm_at;
        public String updated_at;
        public int user_id;
        /**
         * Integer flag named as the server key; compare it with a number, it is not a boolean.
         */
        public int is_can_update_addrress;

        public int activity_id;
        public int coupon_type;

        public String discount_text;//折扣描述
        public FundingProjectBean funding_project;

        public int user_coupon_id;
        public AddressData address;
        //众筹订单状态
        //0:待付款
        //1;众筹成功
        //2；已取消
        //3：众筹失败


        public static class FundingProjectBean {
            public String title;
            public String cover;
            public int start_time;

            /**
             * Only over_time goes through GsonHelper's IntegerDefaultAdapter; start_time and
             * target_amount use Gson's default int mapping.
             */
            @JsonAdapter(GsonHelper.IntegerDefaultAdapter.class)
            public int over_time;
            public int target_amount;
            public int status;  //1 进行中 2 成功关闭 3 取消 4 失败关闭 5 预热中
        }
    }
}
