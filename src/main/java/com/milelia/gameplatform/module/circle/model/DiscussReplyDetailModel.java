/*
 * Holds the full detail of one reply: ids, text, agree and disagree counts, like state, author and
 * images.
 */
package com.milelia.gameplatform.module.circle.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

/**
 * 回复详情
 */
public class DiscussReplyDetailModel extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public String _id;
        public String did;
        public String uid;
        public int type;
        public String content;
        public int agree;
        public int disagree;
        public int com_num;
        public int like;
        public String created_at;
        public String imgs_domain;
        /**
         * The nested AuthorBean below, with a String id and img_url.
         */
        public AuthorBean author;
        public int is_agree;
        public int is_like;
        /**
         * Uses the nested ImgsBean declared below, not the top-level one. The fields match, but
         * the two list types are not interchangeable without copying.
         */
        public ArrayList<ImgsBean> imgs;

        public static class AuthorBean {

            public String id;
            public String nickname;
            public String img_url;
            public int role;
            public int level;
        }

        public static class ImgsBean {

            public String url;
            public int w;
            public int h;
        }
    }
}
