/*
 * Holds the detail of a single discussion post: ids, text, counts, like and ownership flags, the
 * posting user, and its images. It is plain data with no logic.
 */
package com.milelia.gameplatform.module.circle.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

/**
 * 讨论广场单条详情
 */
public class DiscussDetailModel extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public String _id;
        public int type;
        public int cty;
        public int tag;
        public String intro;
        public String content;
        public int relate;
        public int like;
        public int uid;
        public String created_at;
        public int imgs_count;
        /**
         * UserBean has a String id and an img_url, while the top-level AuthorBean used by list
         * items has an avator field instead.
         */
        public UserBean user;
        public String imgs_domain;
        public int is_like;
        public int is_own;
        /**
         * An int here, while list items in DiscussListModel hold rpy_num as a String.
         */
        public int rpy_num;

        /**
         * Uses the top-level ImgsBean, the same type used by list items and the photo adapter.
         */
        public List<ImgsBean> imgs;

        public static class UserBean {
            public String id;
            public String nickname;
            public String img_url;
            public int role;
            public int level;
        }

        /**
         * One block of rich-text content: type 1 is text, type 2 an image with url, w and h.
         */
        public static class ContentBean {
            public int type;
            public String text;
            public String url;
            public int w;
            public int h;
        }
    }
}
