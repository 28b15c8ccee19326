/*
 * Response with one data object holding level, experience, the current level's min and max
 * experience, diff_next_experience, points, and the login and read_news strings.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 经验值model
 */

public class DailyTaskModel extends BaseModel {

    public DailyTaskData data;


    public class DailyTaskData {

        public int cur_level_max_experience;
        public int cur_level_min_experience;
        public int experience;
        public int level;
        public int point;
        public String login;
        public String read_news;

        public int diff_next_experience;
    }
}
