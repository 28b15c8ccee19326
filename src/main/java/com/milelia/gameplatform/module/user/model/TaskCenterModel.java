/*
 * Task center data: a sign block and a list of tasks. The sign block tracks progress in day,
 * prev_day and status and lists per-day rewards of gold and experience in detail. Each task
 * carries a category, a progress count, a reward name, a status and a redirect_type int.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class TaskCenterModel extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public SignBean sign;
        public List<TasksBean> tasks;

        public static class SignBean {
            public int category_id;
            public String name;
            public String remark;
            public int evolve_num;
            public String reward_name;
            public int day;
            public int prev_day;
            public int status;
            /**
             * One entry per day, each with its own gold and exp amounts and a type code.
             */
            public List<DetailBean> detail;

            public static class DetailBean {
                public int day;
                public int type;
                public int gold;
                public int exp;
                public String name;
            }
        }

        public static class TasksBean {
            public int task_id;
            public String name;
            public String remark;
            public int category_id;
            public int evolve_num;
            public String reward_name;
            public int status;
            public int redirect_type;
        }
    }

}
