package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 取消订单
 */
public class OrderRefundModel extends BaseModel {


}
