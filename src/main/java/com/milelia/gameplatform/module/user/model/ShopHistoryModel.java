/*
 * Response carrying a list of history records, each with ids, a comment, an int status, a point
 * string and a cur_date string.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class ShopHistoryModel extends BaseModel{

    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public int entity_id;
        public String comment;
        public int status;
        public String point;
        public String cur_date;



    }
}
