package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 提交达人任务
 */
public class ReachTaskModel extends BaseModel {


}
