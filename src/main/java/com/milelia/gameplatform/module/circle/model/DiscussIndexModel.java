/*
 * Response model that extends BaseModel and carries two lists: tags, each with an id, tag text,
 * title, intro and background image URL, and categories, each with an id and a name.
 */
package com.milelia.gameplatform.module.circle.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

public class DiscussIndexModel extends BaseModel {

    public DataBean data;

    public static class DataBean {
        public ArrayList<TagsBean> tags;
        public ArrayList<com.milelia.gameplatform.module.circle.model.CategorysBean> categorys;

        public static class TagsBean {

            public String _id;
            public String tag;
            public String title;
            public String intro;
            public String bg_url;
        }

        public static class CategorysBean {

            public String _id;
            public String name;
        }
    }
}
