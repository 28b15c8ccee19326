/*
 * Response to club/fuzzySearch; each entry has the same fields, in the same order, as
 * ClubRecommend.DataBean, yet the two are separate, non-interchangeable types.
 */
package com.milelia.gameplatform.module.club.model;

import com.milelia.gameplatform.model.BaseModel;

import java.util.List;

public class ClubFuzzySearchResult extends BaseModel {

    public List<DataBean> data;

    public static class DataBean {
        public String user_name;
        public String city;
        public String club_name;
        public String district;
        public int club_id;
        public String club_img;
        public String club_content;
        public String game_name;
        public int member_num;
    }
}
