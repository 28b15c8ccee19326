/*
 * Response whose data is a list of NewbieCouponData coupons, beside BaseModel's fields.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.module.crowdfunding.model.NewbieCouponData;

import java.util.List;

/**
 * 优惠券列表
 */
public class UserCouponsModel extends BaseModel{

    public List<NewbieCouponData> data;
}
