/*
 * Holds one page of the topic list. Comparing current_page with last_page tells whether another
 * page follows; for example, 3 of 3 is the end.
 */
package com.milelia.gameplatform.module.news.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

/**
 * 专题列表（/api/v1.30/topic/lists）：data 是一页，data.data 是这一页的专题。
 */
public class SpecialTopicListModel extends BaseModel {

    public DataBeanX data;

    public static class DataBeanX {
        public int current_page;
        public int last_page;
        public ArrayList<DataBean> data;

        public static class DataBean {
            public String topic_id;
            public String title;
            public String desc;
            public String list_img;
        }
    }
}
