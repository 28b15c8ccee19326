/*
 * Response whose data is a single NewbieCouponData object, next to BaseModel's fields.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.module.crowdfunding.model.NewbieCouponData;

/**
 * 兑换新人券返回
 */
public class ExchangeCodeModel extends BaseModel{
    public NewbieCouponData data;
}
