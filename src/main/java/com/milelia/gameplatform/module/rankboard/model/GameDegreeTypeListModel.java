/*
 * Response wrapper that lists games. Each has a degree_type, a recommendation reason, an icon URL
 * with its width and height, a player range and a String score.
 */
package com.milelia.gameplatform.module.rankboard.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

public class GameDegreeTypeListModel extends BaseModel {


    public ArrayList<DataBean> data;

    public static class DataBean {

        public String degree_rec_reason;
        public int degree_type;
        public String game_icon;
        public int game_icon_height;
        public int game_icon_width;
        public String game_id;
        public int max_player;
        public int min_player;
        public String name;
        public String score;
    }
}
