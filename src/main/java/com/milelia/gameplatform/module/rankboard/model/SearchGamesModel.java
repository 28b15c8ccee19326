/*
 * Response wrapper for game search results. SearchGameFragment shows the list in data, appends it
 * on later pages, and opens a game's detail screen from its game_id and name.
 */
package com.milelia.gameplatform.module.rankboard.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

public class SearchGamesModel extends BaseModel {


    public ArrayList<SearchGamesData> data;

    /**
     * One search hit with display, credit and count fields; the same game may need both game_id
     * and name to open its detail screen.
     */
    public static class SearchGamesData {


        public String game_id;
        public String game_icon;
        public String type;
        public String pub_house;
        public String name;
        public String en_name;
        public String tag;
        public int comment_num;
        public int attention_num;
        public String score;
        public String pub_date;
        /**
         * min_time and max_time are Strings here, while min_player and max_player are ints.
         */
        public String min_time;
        public String max_time;
        public int min_player;
        public int max_player;
        public String element;
        public String rule_design;
        public String art_design;
        public int is_hot;
        public String country;
        public int reply_num;

    }
}
