/*
 * Response body of a login request: the BaseModel envelope plus the logged-in user's data.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 用户登陆返回结果
 */
public class UserLoginModel extends BaseModel {

    public UserData data;

}
