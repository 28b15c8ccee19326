/*
 * Response data for a finished task, holding the experience and gold amounts as plain ints.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

public class FinishTaskModel extends BaseModel {

    public DataBean data;

    public static class DataBean {
        /**
         * {"exp": 20, "gold": 10}
         */
        public int exp;
        public int gold;
    }

}
