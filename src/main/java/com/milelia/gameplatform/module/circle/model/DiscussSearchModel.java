/*
 * Paged response of search results. Each DataBean is a post summary with its category name,
 * counts, author and images.
 */
package com.milelia.gameplatform.module.circle.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class DiscussSearchModel extends BaseModel {

    public DataBeanX data;

    public static class DataBeanX {

        public int current_page;
        public int from;
        public int last_page;
        public String next_page_url;
        public int per_page;
        public String prev_page_url;
        public int to;
        public int total;
        public ArrayList<DataBean> data;

        public static class DataBean {

            public String _id;
            public int type;
            public int cty;
            public String intro;
            public String created_at;
            public int imgs_count;
            public String imgs_domain;
            public int uid;
            public int like;
            public String cty_name;
            public int d_type;
            /**
             * The nested AuthorBean below, with an int id and an avator field.
             */
            public AuthorBean author;
            /**
             * The nested ImgsBean below, which has the same fields as the top-level ImgsBean but
             * is a separate type.
             */
            public List<ImgsBean> imgs;

            public static class ImgsBean {
                public int h;
                public String url;
                public int w;
            }

            public static class AuthorBean {

                public int id;
                public String nickname;
                public String avator;
                public int level;
                public int role;
            }
        }
    }
}
