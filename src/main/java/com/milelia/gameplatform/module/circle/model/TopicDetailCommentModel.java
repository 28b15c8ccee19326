/*
 * Holds a response whose data is a list of comment entries. Each entry has author fields, a time,
 * content, level, role and its own comment_id, plus a father_id and father_name.
 */
package com.milelia.gameplatform.module.circle.model;

import com.milelia.gameplatform.model.BaseModel;

import java.util.ArrayList;

public class TopicDetailCommentModel extends BaseModel {

    public ArrayList<TopicDetailCommentData> data;

    public static class TopicDetailCommentData{
        /**
         * father_id and father_name refer to another party named in the entry, kept separate from
         * the author's user_id and user_name.
         */
        public int father_id;
        public String father_name;
        public String user_id;
        public String user_name;
        public String user_img;
        public String time;
        public String content;
        public int level;
        public int comment_id;
        public int role;
    }

}
