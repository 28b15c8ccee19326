/*
 * Wraps a feed page whose NewsData items sit under data.content, alongside the skip, exclude and
 * news_is_finish values.
 */
package com.milelia.gameplatform.module.news.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

public class NewsListModel extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public int skip;
        public String exclude;
        public int news_is_finish;
        public ArrayList<NewsData> content;
    }
}
