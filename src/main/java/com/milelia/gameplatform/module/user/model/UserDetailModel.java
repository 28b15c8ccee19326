/*
 * Profile data for one user: avatar url, nickname, sex, attention and fans counts, and level and
 * medal details. level_exp, gold_amount and medal_num are Strings, while level and medal_id are
 * ints.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

public class UserDetailModel extends BaseModel {

    public DataBean data;

    public static class DataBean {
        public int user_id;
        public String img_url;
        public String nickname;
        public int sex;
        public int attention_num;
        public int fans_num;
        public String level_exp;
        public int level;
        public String level_icon;
        public String level_name;
        public String medal_icon;
        public String gold_amount;
        public int medal_id;
        public String medal_num;
    }

}
