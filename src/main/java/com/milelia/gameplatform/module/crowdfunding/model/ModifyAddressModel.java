package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

//修改地址
public class ModifyAddressModel extends BaseModel {

}
