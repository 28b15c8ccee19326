package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * The server-signed WeChat prepay order; the callers copy data into a PayReq.
 */
public class WechatOrderPayModel extends BaseModel {

    public DataBean data;

    public static class DataBean {
        public String appid;
        public String partnerid;
        public String prepayid;
        @SerializedName("package")
        public String packageX;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
