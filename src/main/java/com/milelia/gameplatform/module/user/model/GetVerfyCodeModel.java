/*
 * Response whose data is a plain string beside BaseModel's fields.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 获取验证码model
 */
public class GetVerfyCodeModel extends BaseModel {
    public String data;
}
