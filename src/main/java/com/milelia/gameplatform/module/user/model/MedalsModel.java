/*
 * Medal list response: medal types plus medals. It uses a nested MedalData class that differs from
 * the top-level one by carrying medal_id, medal_icon and user_id instead of icons and a sort
 * order.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class MedalsModel extends BaseModel {

    public DataBean data;

    public static class DataBean {
        public List<TypesBean> types;
        public List<MedalData> data;

        public static class TypesBean {
            /**
             * "id": 1,
             * "name": "砖石",
             * "remark": "砖石",
             */
            public int id;
            public String name;
            public String remark;
        }

        public static class MedalData {
            public int id;
            public String medal_icon;
            public int medal_id;
            public String name;
            public String remark;
            public int use_on;
            public int type;
            public int user_id;
            public String created_at;
            public String updated_at;
            /**
             * Starts false on each instance made through the constructor and marks whether this
             * medal is selected.
             */
            public boolean isChecked = false; // 自定义的

        }
    }

}
