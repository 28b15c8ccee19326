/*
 * Paged response whose data.data holds CommentItemData entries.
 */
package com.milelia.gameplatform.module.circle.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

/**
 * 回复列表
 */
public class DiscussReplyListModel extends BaseModel {

    public DataBeanX data;

    public static class DataBeanX {

        public int current_page;
        public int from;
        public int last_page;
        /**
         * The next and previous page urls are typed as Object, so their parsed form is not fixed
         * to a string.
         */
        public Object next_page_url;
        public int per_page;
        public Object prev_page_url;
        public int to;
        public int total;
        public ArrayList<CommentItemData> data;

    }
}
