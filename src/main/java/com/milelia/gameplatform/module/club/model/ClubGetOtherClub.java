/*
 * Response to user/allClub, with one entry per club. Unlike recommend and search entries, it names
 * its image img_url, adds rank and nickname, and keeps club_im as a primitive long.
 */
package com.milelia.gameplatform.module.club.model;

import com.milelia.gameplatform.model.BaseModel;

import java.util.ArrayList;

/**
 * 获取个人其他小组
 */
public class ClubGetOtherClub extends BaseModel {

    public ArrayList<DataBean> data;

    public static class DataBean {
        public int club_id;
        public long club_im;
        public String club_name;
        public String club_content;
        public int member_num;
        public int rank;
        public String img_url;
        public String city;
        public String game_name;
        public String nickname;
        public String district;
    }
}
