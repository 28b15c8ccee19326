package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 兑换商品
 */
public class ExchangeGoodsModel extends BaseModel {
}
