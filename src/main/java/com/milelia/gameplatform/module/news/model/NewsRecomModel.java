/*
 * Wraps a list of recommended entries, each with an image URL plus news and banner ids as strings.
 */
package com.milelia.gameplatform.module.news.model;

import com.milelia.gameplatform.model.BaseModel;

import java.util.ArrayList;

public class NewsRecomModel extends BaseModel {
    public ArrayList<NewsRecomData> data;

    public static class NewsRecomData {
        public String imgUrl;
        public String news_id;
        public String banner_id;
    }
}
