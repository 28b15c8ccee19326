package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 发送修改密码验证码返回结果
 */
public class VerifyResetPwdCodeModel extends BaseModel {

}
