/*
 * Response carrying a list of news items, each with its news_id, title, image, author nickname, an
 * open_at time string, and view and comment counts.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

/**
 * 用户收藏新闻
 */

public class CollectNewsModel extends BaseModel {

    public ArrayList<CollectNewsData> data;

    public static class CollectNewsData {
        public String newsImg;
        public String news_id;
        public String title;
        public String nickname;
        public String open_at;
        public int view_times;
        public int comment_num;
    }
}
