/*
 * Response whose data holds a single explain String.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

public class ExplainCouponModel extends BaseModel {

    public DataBean data;

    public static class DataBean {
        public String explain;
    }
}
