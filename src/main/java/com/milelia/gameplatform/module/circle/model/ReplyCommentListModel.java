/*
 * Paged response of the replies under a comment, each with its text, target, like state and
 * author.
 */
package com.milelia.gameplatform.module.circle.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

public class ReplyCommentListModel extends BaseModel {

    public DataBeanX data;
    public static class DataBeanX {

        public int total;
        public String prev_page_url;
        /**
         * to and from are strings here, while other paged models hold them as ints.
         */
        public String to;
        public int current_page;
        public String next_page_url;
        public int per_page;
        public String from;
        public int last_page;
        public ArrayList<DataBean> data;


        public static class DataBean {
            public String content;

            public String tonick;

            public String nick;
            public String uid;
            public int pid;
            public int rid;
            public String created_at;
            /**
             * touid is a string here, while CommentsBean holds it as an int.
             */
            public String touid;
            public int is_like;
            public int like;
            /**
             * The nested AuthorBean below, with only nickname, img_url and a String id.
             */
            public AuthorBean author;

            public String _id;
            public static class AuthorBean {
                public String nickname;
                public String img_url;
                public String id;

            }
        }
    }
}
