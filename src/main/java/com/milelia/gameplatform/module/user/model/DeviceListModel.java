package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 登录过的设备列表（/api/v1.30/device/lists）
 */
public class DeviceListModel extends BaseModel {
}
