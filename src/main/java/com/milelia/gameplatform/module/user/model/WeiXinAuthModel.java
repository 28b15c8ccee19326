/*
 * Maps the access_token, openid and unionid JSON keys onto camel-case fields through Gson's
 * SerializedName.
 */
package com.milelia.gameplatform.module.user.model;

import com.google.gson.annotations.SerializedName;
import com.calnelor.baselib.model.BaseModel;

public class WeiXinAuthModel extends BaseModel {
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("openid")
    public String openID;
    @SerializedName("unionid")
    public String unionID;
}
