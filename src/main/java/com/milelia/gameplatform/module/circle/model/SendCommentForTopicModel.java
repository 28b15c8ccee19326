/*
 * Holds a response whose data carries two integers, total_num and id, beside the inherited
 * BaseModel fields.
 */
package com.milelia.gameplatform.module.circle.model;

import com.milelia.gameplatform.model.BaseModel;

public class SendCommentForTopicModel extends BaseModel {

    public DataBean data;

    public static class DataBean {
        public int total_num;
        public int id;
    }
}
