/*
 * Describes a page of comments: data holds the comment entries, and each entry can carry its own
 * nested list of replies as ReplyBean objects.
 */
package com.milelia.gameplatform.module.news.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class NewsCommentListModel extends BaseModel {

    public ArrayList<DataBean> data;

    public static class DataBean {

        public int commid;
        public String content;
        public String img;
        /**
         * An int here, while NewsDetailModel keeps is_like as a String.
         */
        public int is_like;
        public String user_id;
        public int level;
        public int role;//1 普通用户，2 出版社
        public int like_num;
        public int reply_num;
        public String time;
        public String name;

        /**
         * Declared as List rather than ArrayList; nothing in the code keeps reply_num equal to
         * this list's size.
         */
        public List<ReplyBean> reply;

        public static class ReplyBean {

            public int reply_id;
            public int id;
            public String nickname;
            public String content;
        }
    }
}
