/*
 * Holds a paged goods response: data carries the page counters (current_page, last_page, per_page,
 * total, from, to) and that page's rows in data.data, whose DataBean entries GoodsListAdapter
 * renders.
 */
package com.milelia.gameplatform.module.shop.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

public class GoodsListModel extends BaseModel {

    public DataBeanX data;

    public static class DataBeanX {
        public int current_page;
        public ArrayList<DataBean> data;
        public int from;
        public int last_page;
        public Object next_page_url;
        public int per_page;
        public Object prev_page_url;
        public int to;
        public int total;

        public static class DataBean {
            public String desc;
            public String good_id;
            public String name;
            public String picture;
            /**
             * GoodsListAdapter shows the hot tag only when this equals 1.
             */
            public int is_hot;
            public String mini_program_id;
            public String mini_program_path;
            public String url;
        }
    }
}
