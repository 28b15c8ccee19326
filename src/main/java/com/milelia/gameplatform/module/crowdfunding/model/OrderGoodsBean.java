/*
 * One goods line of an order, with the goods itself, shipments, refund state and comment state.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import java.util.List;

public class OrderGoodsBean {

    public int id;
    /**
     * option_id is untyped, so it accepts whatever value the response sends for it.
     */
    public Object option_id;
    public int order_id;
    public int goods_id;
    public int activity_id;
    public String option_name;
    public String price;
    public int quantity;
    public String amount;
    public GoodsBean goods;       //商品详情
    public int send_type;
    public List<ShipperDetailData> shipper_detail;
    public int refund_status;    //退款状态
    public int is_can_refund;
    public String activityTime;
    public int commented; //商品是否评论
    public CommentDetailBean commentDetail;

    public static class CommentDetailBean {
        public int score;
        public String comment;
    }
}
