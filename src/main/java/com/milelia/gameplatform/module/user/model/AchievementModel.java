/*
 * Response shape for an achievement screen: the medal in use, a list of medal types and a list of
 * medals. Each is held in public fields named after the JSON keys in the sample comments.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class AchievementModel extends BaseModel {

    public DataBean data;

    public static class DataBean {
        /**
         * {"medal_id": 5, "medal_icon": ""}
         */
        public UsedMedalBean used_medal;
        public List<TypesBean> types;
        /**
         * Holds the top-level MedalData class, not the nested class of the same name inside
         * MedalsModel.
         */
        public List<MedalData> data;

        public static class UsedMedalBean {
            public int medal_id;
            public String medal_icon;
        }

        public static class TypesBean {
            /**
             * id : 7
             * name : 活动勋章
             * remark :
             */
            public int id;
            public String name;
            public String remark;

        }
    }

}
