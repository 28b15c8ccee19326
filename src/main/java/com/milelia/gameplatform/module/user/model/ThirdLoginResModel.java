/*
 * Response whose data is one UserData object beside BaseModel's fields.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 三方登录，绑定成功回调信息
 */
public class ThirdLoginResModel extends BaseModel {
    public UserData data;
}
