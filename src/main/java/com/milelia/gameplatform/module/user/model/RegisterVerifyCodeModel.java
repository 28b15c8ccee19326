package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 注册验证码的model
 */
public class RegisterVerifyCodeModel extends BaseModel {
}
