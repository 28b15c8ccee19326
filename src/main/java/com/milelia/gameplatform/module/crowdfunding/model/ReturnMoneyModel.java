package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

//退款接口
public class ReturnMoneyModel extends BaseModel {
    //"data": "退款申请提交成功", "success": true}
}
