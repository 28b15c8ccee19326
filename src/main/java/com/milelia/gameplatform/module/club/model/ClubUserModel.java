/*
 * Response to club/users; data lists members with content, user_id, image and nickname, plus
 * level, rank, sex and role as plain ints.
 */
package com.milelia.gameplatform.module.club.model;

import com.milelia.gameplatform.model.BaseModel;

import java.util.ArrayList;

public class ClubUserModel extends BaseModel {

    public ArrayList<ClubUserData> data;

    public static class ClubUserData {
        public String content;
        public String user_id;
        public String user_img;
        public int level;
        public int rank;
        public int sex;
        public int role;
        public String nickname;
    }
}
