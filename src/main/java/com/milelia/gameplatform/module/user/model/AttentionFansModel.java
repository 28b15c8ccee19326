/*
 * Response holding a list of user entries, each with an id, image, nickname, city, numeric role,
 * age, level and type, and a content string.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

public class AttentionFansModel extends BaseModel {
    public ArrayList<AttentionUserData> data;

    public static class AttentionUserData{

        public  int role;
        public  int age;
        public String user_id;
        public String user_img;
        public String nickname;
        public String city;
        public int level;
        public  int type;
        public String content;
    }
}
