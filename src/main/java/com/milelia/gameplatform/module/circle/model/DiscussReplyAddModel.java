/*
 * Response to adding a comment. data is the created comment with its ids, content, like state,
 * counts and author.
 */
package com.milelia.gameplatform.module.circle.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 发表评论
 */
public class DiscussReplyAddModel extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public int _id;
        public int uid;
        public String content;
        public int is_like;
        public int like;

        public String tag;
        public int is_own;
        public int com_num;
        /**
         * Refers to the nested AuthorBean below, with an int id and img_url, not the top-level
         * AuthorBean.
         */
        public AuthorBean author;
        public int type;
        public int cty;
        public int did;
        public int status;

        public static class AuthorBean {

            public int id;
            public String nickname;
            public String img_url;
            public int role;
            public int level;
        }
    }
}
