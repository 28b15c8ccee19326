/*
 * Response with one object of four message groups, each read as a MessageBean holding a
 * message_type and a message_count.
 */
package com.milelia.gameplatform.module.user.model;

import com.google.gson.annotations.SerializedName;
import com.calnelor.baselib.model.BaseModel;

public class GroupMessageModel extends BaseModel{

    public GroupMessageModel.DataBean data;

    public static class DataBean {

        /**
         * JSON keys "1" to "4" map to commentBean, likeBean, notifyBean and updateBean in that
         * order; a key missing from the response leaves its field null.
         */
        @SerializedName("1")
        public GroupMessageModel.DataBean.MessageBean commentBean;

        @SerializedName("2")
        public GroupMessageModel.DataBean.MessageBean likeBean;

        @SerializedName("3")
        public GroupMessageModel.DataBean.MessageBean notifyBean;

        @SerializedName("4")
        public GroupMessageModel.DataBean.MessageBean updateBean;

        public static class MessageBean {
            public int message_type;
            public int message_count;
        }
    }
}
