package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

//设置默认地址
public class SetDefAddressModel extends BaseModel {

}
