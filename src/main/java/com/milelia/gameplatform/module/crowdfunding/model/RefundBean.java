package com.milelia.gameplatform.module.crowdfunding.model;

//退款结构体
public class RefundBean {
    /**
     * user_id : 1
     * order_no : 800000153001811
     * refund_no : 101000011313200
     * goods_id : 1
     * option_id : 1
     * type : 0
     * amount : 1300.00
     * status : 3
     * reason :
     * refund_failure_reason :
     * images :
     * address :
     * refuse_reason :
     * memo : 3456
     * refund_quantity : 2
     * shipmented_at :
     * id : 2
     * order_id : 126
     * sku_id :
     * success_time :
     * deleted_at :
     * created_at : 2020-03-31 11:31:32
     * updated_at : 2020-03-31 14:56:55
     */

    public int user_id;
    public String order_no;
    public String refund_no;
    public int goods_id;
    public int option_id;
    public int type;
    public String amount;
    public int status;
    /**
     * Not in the sample JSON; null unless the server sends it or the client fills it.
     */
    public String statusDesc;
    public String reason;
    public String refund_failure_reason;
    public String images;
    /**
     * Object fields were empty in the sample, so their type is unknown; check before casting.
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
}
