/*
 * Gson-mapped response for an order's ticket codes: data holds the user id, the address and a list
 * of goods, each with its own status, ticket code, QR link and check count. SerializedName maps
 * the snake_case JSON keys onto the camelCase fields.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.google.gson.annotations.SerializedName;
import com.calnelor.baselib.model.BaseModel;

import java.util.List;

/**
 * <p>
 * 订单二维码返回Bean
 * </p>
 */
public class OrderBarCodeModel extends BaseModel {

    public OrderBarCodeBean data;

    public static class OrderBarCodeBean {
        @SerializedName("ticket_goods")
        public List<BarCodeGoodsBean> goodsBeanList;
        @SerializedName("user_id")
        public String userID;
        public String address;

    }

    public static class BarCodeGoodsBean {
        public int id;
        @SerializedName("goods_id")
        public int goodsID;
        public int status;
        @SerializedName("ticket_code")
        public String ticketCode;
        @SerializedName("qr_code_link")
        public String qrCodeLink;
        @SerializedName("check_num")
        public int checkNum;

    }
}
