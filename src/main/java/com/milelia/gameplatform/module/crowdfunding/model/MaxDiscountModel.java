/*
 * Response wrapper whose data is a list of coupon entries.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class MaxDiscountModel extends BaseModel {
    public List<NewbieCouponData> data;
}
