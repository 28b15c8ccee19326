/*
 * Response carrying a flat list of entries, each with news and comment text, author fields, a game
 * tag and game_id, and a score kept as a string beside the integer comment_score.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

public class OtherDynamicModel extends BaseModel {
    public ArrayList<OtherDynamicData> data;

    public static class  OtherDynamicData{

        public String news_id;
        public String comment_content;
        public String icon;
        public String nickname;
        public String game_tag;
        public String title;
        public String score;
        public String created_at;
        public String img_url;
        public int comment_score;
        public int role;
        public int type;
        public int level;
        public String game_id;
    }
}
