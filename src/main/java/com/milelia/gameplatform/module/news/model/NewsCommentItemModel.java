/*
 * Holds a parsed comment response: BaseModel plus one DataBean carrying a single news comment's
 * counts, integer flags, author fields, text and creation time.
 */
package com.milelia.gameplatform.module.news.model;

import com.milelia.gameplatform.model.BaseModel;

public class NewsCommentItemModel extends BaseModel {
    public DataBean data;

    public static class DataBean {
        public int level;
        public int like_num;
        public int reply_num;
        public int news_id;
        public int is_like;
        public int role;
        public String user_id;
        public String img_url;
        public String nickname;
        public String content;
        public String created_at;
    }
}
