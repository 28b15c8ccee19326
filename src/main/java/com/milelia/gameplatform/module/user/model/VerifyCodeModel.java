/*
 * Response to a send-verification-code request, carrying user data in its data field.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 发送验证码返回结果
 */
public class VerifyCodeModel extends BaseModel {

    public UserData data;

}
