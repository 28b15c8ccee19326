/*
 * Response to club/item: data describes one club, with dates such as created_at, address_change_at
 * and game_change_at kept as raw strings.
 */
package com.milelia.gameplatform.module.club.model;

import com.milelia.gameplatform.model.BaseModel;

/**
 * 小组详情
 */
public class ClubDetailModel extends BaseModel {

    public ClubDetailData data;

    public static class ClubDetailData {
        public String club_name;
        public String phone;
        public int game_id;
        public String game_name;
        public String province;
        public String city;
        public String district;
        public String created_at;
        public String club_content;
        /**
         * A boxed Long can hold null, unlike the primitive long club_im in ClubGetOtherClub.
         */
        public Long club_im;
        public int member_num;
        public String address_change_at;
        public String game_change_at;
        public String club_img;
        public int club_id;
    }
}
