/*
 * Response wrapper for a paged search. DataBeanX carries current and last page, per_page, from,
 * to, total and the neighbour page URLs around a list of games.
 */
package com.milelia.gameplatform.module.rankboard.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

public class GameComplexSearchModel extends BaseModel {


    public DataBeanX data;

    public static class DataBeanX {
        public int current_page;
        public ArrayList<DataBean> data;
        public int from;
        public int last_page;
        public String next_page_url;
        public int per_page;
        public String prev_page_url;
        public int to;
        public int total;


        /**
         * One game, with counts, names, icon, player and time ranges, an int pub_date and two
         * double scores, score and now_score.
         */
        public static class DataBean {
            public int attention_num;


            public int comment_num;

            public String en_name;
            public String game_icon;

            public String game_id;
            public int max_player;


            public int max_time;

            public int min_player;

            public int min_time;

            public String name;

            public int pub_date;
            public double score;
            public double now_score;

            public String tag;

            public String type;
        }
    }
}
