/*
 * Response wrapper that lists entries, each with an int news_id, title, content, image URL,
 * comment count, creation time string, smallType and nickname.
 */
package com.milelia.gameplatform.module.rankboard.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

public class GameRecommendModel extends BaseModel {


    public ArrayList<GameRecommendData> data;

    public static class GameRecommendData {

        public int news_id;
        public String title;
        public String content;
        public String img_url;
        public int comment_num;
        public String created_at;
        public String smallType;
        public String nickname;
    }
}
