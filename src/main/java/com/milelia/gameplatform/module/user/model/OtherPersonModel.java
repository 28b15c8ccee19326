/*
 * Response for another user's profile: the BaseModel status fields plus a single data object with
 * images, counters, location and flags.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

public class OtherPersonModel extends BaseModel {
    public OtherPersonData data;

    public static class OtherPersonData {
        public String im_id;
        public String img_url;
        public String big_img_url;
        public String nickname;
        public int sex;
        public int role;
        public int point;
        public int fans_num;
        public int attention_num;
        public String content;
        public int level;
        public String district;
        public String city;
        public int news_auth;
        /**
         * is_attention and news_auth are int values, not booleans.
         */
        public int is_attention;
    }
}
