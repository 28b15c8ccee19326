/*
 * Holds a response whose data pairs a string insert_id with an integer point_type, beside the
 * inherited BaseModel fields.
 */
package com.milelia.gameplatform.module.circle.model;

import com.milelia.gameplatform.model.BaseModel;

public class SendTopicSuccessModel extends BaseModel {

    public DataBean data;

    public static class DataBean {
        public String insert_id;
        public int point_type;
    }
}
