package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 更新设置信息的返回结果
 */
public class UserSwitchSettingModel extends BaseModel {

}
