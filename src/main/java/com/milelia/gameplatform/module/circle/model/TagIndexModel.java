/*
 * Response model that extends BaseModel for a single tag. It holds the tag's text, title, intro,
 * image, visit count, status and timestamps, a user count kept as a string, and a list of users
 * with nickname, avatar, role and level.
 */
package com.milelia.gameplatform.module.circle.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

public class TagIndexModel extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public TagBean tag;
        public String user_count;
        public ArrayList<UsersBean> users;

        public static class TagBean {

            public String _id;
            public String tag;
            public String title;
            public String intro;
            public String bg_url;
            public int visit;
            public int status;
            public String created_at;
            public String updated_at;
        }

        public static class UsersBean {

            public String id;
            public String nickname;
            public String img_url;
            public int role;
            public int level;
        }
    }
}
