/*
 * Response to replying under a comment: the new reply's ids, text, target nickname, status and
 * author.
 */
package com.milelia.gameplatform.module.circle.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 回复评论
 */
public class DiscussReplyCommentModel extends BaseModel {

    public DataBean data;

    public static class DataBean {

        /**
         * _id and uid are strings, while rid and pid are ints.
         */
        public String _id;
        public String uid;
        public String content;
        public String tonick;
        public int rid;
        public int pid;
        /**
         * The nested AuthorBean below, with an int id.
         */
        public AuthorBean author;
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
