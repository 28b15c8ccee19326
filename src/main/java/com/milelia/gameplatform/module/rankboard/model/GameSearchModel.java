/*
 * Response model for the POST form search getGameSearch, whose data is a list of game records.
 */
package com.milelia.gameplatform.module.rankboard.model;

import com.milelia.gameplatform.model.BaseModel;

import java.util.ArrayList;

public class GameSearchModel  extends BaseModel {
    public ArrayList<DataBean> data;

    /**
     * Player counts, ages and times arrive as min/max int pairs, and the score fields are doubles.
     * Tag, type and mechanism are each a single string.
     */
    public static class DataBean {
        public int game_id;
        public String name;
        public String en_name;
        public double base_score;
        public int max_player;
        public int min_player;
        public int min_age;
        public int max_age;
        public int min_time;
        public int max_time;
        public String tag;
        public String type;
        public String mechanism;
        public double now_score;
        public double score;
        public int rank;
        public int attention_num;
        public int comment_num;
        public String element;
        public String art_design;
        public String rule_design;
        public int suitable_player;
        public String pub_house;
        public String country;
        public int pub_date;
        public int is_hot;
        public int reply_num;
        public String game_icon;
    }
}
