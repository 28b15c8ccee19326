/*
 * Holds a small result object of three ints under data; the sample above has total_num 810268,
 * well within the int range.
 */
package com.milelia.gameplatform.module.news.model;

import com.calnelor.baselib.model.BaseModel;

public class SendCommentForNewsModel extends BaseModel {

    /**
     * data : {"id":319,"point_type":1,"total_num":810268}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * id : 319
         * point_type : 1
         * total_num : 810268
         */

        public int id;
        public int point_type;
        public int total_num;
    }
}
