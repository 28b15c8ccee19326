package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 提交售后申请
 */
public class CommitWorkOrderModel extends BaseModel {

}
