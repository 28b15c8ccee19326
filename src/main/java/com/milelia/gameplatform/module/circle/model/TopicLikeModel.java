/*
 * Response to liking a topic; data carries total_num and current_state as ints.
 */
package com.milelia.gameplatform.module.circle.model;

import com.calnelor.baselib.model.BaseModel;

public class TopicLikeModel extends BaseModel {

    /**
     * data : {"total_num":0,"current_state":0}
     */

    public TopicLikeData data;

    public static class TopicLikeData {
        /**
         * total_num : 0
         * current_state : 0
         */

        public int total_num;
        public int current_state;
    }
}
