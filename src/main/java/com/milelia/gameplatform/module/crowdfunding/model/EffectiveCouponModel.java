/*
 * Response model holding a list of NewbieCouponData in data.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class EffectiveCouponModel extends BaseModel {

    public List<NewbieCouponData> data;
}
