/*
 * Response model for searchClubsByName. Each SearchClubsData entry becomes one row in
 * SearchClubsAdapter, which reads every field except club_id and user_name.
 */
package com.milelia.gameplatform.module.rankboard.model;

import com.milelia.gameplatform.model.BaseModel;

import java.util.ArrayList;

public class SearchClubsModel extends BaseModel {

    public ArrayList<SearchClubsData> data;
    public static class SearchClubsData {
        public int club_id;
        public String club_name;
        public String club_img;
        public String club_content;
        public String game_name;
        public int member_num;
        public String city;
        public String district;
        public String user_name;
    }
}
