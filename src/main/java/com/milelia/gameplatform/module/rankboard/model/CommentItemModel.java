/*
 * Parsed reply for one comment, shared by news and game comment screens; GameCommentItemModel
 * extends it without adding fields. Fields the server leaves out keep Java defaults: 0 for ints,
 * null for strings.
 */
package com.milelia.gameplatform.module.rankboard.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 单条评论详情（/comment/item）：新闻评论带 news_id，游戏评论带 game_id 和 score。
 */
public class CommentItemModel extends BaseModel {

    public DataBean data;

    public static class DataBean {
        public int level;
        public int role;
        public String nickname;
        public String content;
        public String created_at;
        public String img_url;
        public int like_num;
        public int reply_num;
        public int score;
        public String news_id;
        public String game_id;
        public int is_like;
        public String user_id;
    }
}
