/*
 * Paged response for discussion lists. DataBeanX carries the page bookkeeping and the page's posts
 * as an ArrayList of DataBean. DiscussListFragment uses that ArrayList directly as its backing
 * list for page 1 and appends later pages to it. It also flips is_like and adjusts like on items
 * in place.
 */
package com.milelia.gameplatform.module.circle.model;

import com.google.gson.annotations.JsonAdapter;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.present.GsonHelper;

import java.util.ArrayList;
import java.util.List;

public class DiscussListModel extends BaseModel {

    public DataBeanX data;

    public static class DataBeanX {

        public int current_page;
        public int last_page;
        public String next_page_url;
        public int per_page;
        public int from;
        public String prev_page_url;
        public int to;
        public int total;
        /**
         * Declared as an ArrayList so DiscussListFragment can assign it straight to its own list
         * field.
         */
        public ArrayList<DataBean> data;

        public static class DataBean {

            public String _id;
            /**
             * Kind of post; NewCircleAdapter shows the intro of type 1 through setContent and
             * other types as plain text.
             */
            public int type;
            /**
             * Short text of the post shown in the list.
             */
            public String intro;
            public int cty;
            public String tag;
            public String content;
            public int like;
            public int uid;
            public String created_at;
            /**
             * Parsed through GsonHelper.DefaultAdapter instead of Gson's default reflective
             * handling for this field.
             */
            @JsonAdapter(GsonHelper.DefaultAdapter.class)
            public AuthorBean author;
            public int imgs_count;
            /**
             * DiscussListFragment treats 1 as the state that raises like and 2 as the one that
             * lowers it.
             */
            public int is_like;
            public String cty_name;
            public int d_type;
            public String tag_name;
            public List<ImgsBean> imgs;
            /**
             * Held as a String here, unlike the int in DiscussDetailModel.
             */
            public String rpy_num;
            /**
             * Starts as false.
             */
            public boolean isExpand = false;

        }
    }
}
