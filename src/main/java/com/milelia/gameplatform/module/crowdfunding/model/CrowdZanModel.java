/*
 * Response whose data holds a single int status code.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

public class CrowdZanModel extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public int status;
    }
}
