/*
 * Lists game summaries under data, each with counts, player and time ranges, a score, a type, a
 * tag and identifiers.
 */
package com.milelia.gameplatform.module.news.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

public class RelatedGamesModel extends BaseModel {

    public ArrayList<DataBean> data;

    public static class DataBean {

        public int attention_num;
        public String game_icon;
        public int max_time;
        /**
         * A double, unlike the String score in NewsData.GameBean, so the two need converting
         * before they can be compared.
         */
        public double now_score;
        public int pub_date;
        public int min_player;
        public int comment_num;
        public String name;
        public int max_player;
        public int min_time;
        public String en_name;
        public String game_id;
        public String type;
        public String tag;
    }
}
