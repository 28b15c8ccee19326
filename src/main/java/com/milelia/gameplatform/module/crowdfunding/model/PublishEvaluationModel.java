package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

//评价
public class PublishEvaluationModel extends BaseModel {
    //data": "评价成功", "success": true}
}
