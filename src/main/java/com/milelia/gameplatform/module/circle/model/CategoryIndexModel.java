/*
 * Holds a category's front page: the category record, post and player counts, and a list of users.
 * It is plain data with no logic.
 */
package com.milelia.gameplatform.module.circle.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

/**
 * 讨论广场-分类的首页
 */
public class CategoryIndexModel extends BaseModel {

    public DataBean data;


    public static class DataBean {

        public CategoryBean category;
        /**
         * Both counts are strings, so numeric use needs parsing.
         */
        public String posts_count;
        public String players_count;
        public List<UsersBean> users;

        public static class CategoryBean {

            public String _id;
            public String name;
            public String intro;
            public String created_at;
            public String updated_at;
            public String icon;
            public int status;
        }

        /**
         * Users shown for the category, each with an id, an image url and a nickname.
         */
        public static class UsersBean {

            public String id;
            public String img_url;
            public String nickname;
        }
    }
}
