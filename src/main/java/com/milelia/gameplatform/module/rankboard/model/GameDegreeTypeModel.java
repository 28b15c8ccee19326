/*
 * Response wrapper that lists entries, each with an image, a name, a sub_name and an int type.
 */
package com.milelia.gameplatform.module.rankboard.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class GameDegreeTypeModel extends BaseModel {


    public List<DataBean> data;

    public static class DataBean {
        public String img;
        public String name;
        public String sub_name;
        public int type;
    }
}
