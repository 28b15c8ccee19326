/*
 * Response whose data holds one explanatory text string, explain.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

public class ProductDescriptionModel extends BaseModel {
    public DataBean data;

    public static class DataBean {
        public String explain;
    }
}
