/*
 * Response wrapper whose data holds three ints: total_num, id and point_type.
 */
package com.milelia.gameplatform.module.rankboard.model;

import com.calnelor.baselib.model.BaseModel;

public class SendCommentForOneCommentModel extends BaseModel {


    public DataBean data;

    public static class DataBean {
        public int total_num;
        public int id;
        public int point_type;
    }
}
