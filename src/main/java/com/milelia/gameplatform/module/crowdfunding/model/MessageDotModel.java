/*
 * Response whose data object holds one integer, dot_num; the sample shows it as zero.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

public class MessageDotModel extends BaseModel {
    public DataBean data;

    public static class DataBean {
        /**
         * dot_num : 0
         */

        public int dot_num;
    }
}
