/*
 * Response for a list of followed games: the BaseModel status fields plus one entry per game, with
 * counts and player limits as ints and the other values as strings.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

/**
 * 关注的游戏列表 返回数据
 */

public class AttentionGameModel extends BaseModel {
    public ArrayList<AttentionGameData> data;

    public static class AttentionGameData {
        public String game_id;
        public String name;
        public String en_name;
        public String game_icon;
        public String score;
        public int attention_num;
        public String max_time;
        public String min_time;
        public String time;
        public String pub_date;
        public int comment_num;
        public String tag;
        public String type;
        /**
         * min_player and max_player give the player range as two ints.
         */
        public int min_player;
        public int max_player;
    }
}
