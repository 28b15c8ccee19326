package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

//添加编辑地址
public class UpdateShippingModel extends BaseModel {
}
