package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 退出登录
 */

public class LoginOutModel extends BaseModel {

}
