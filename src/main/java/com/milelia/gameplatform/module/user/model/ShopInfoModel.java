/*
 * Response with one item's details: text fields, start and end expiry strings, timestamps and
 * counts. point and user_point are ints, while left_num is a string.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

public class ShopInfoModel extends BaseModel {
    public DataBean data;

    public static class DataBean {

        public String deleted_at;
        public String notice;
        public String desc;
        public int status;
        public String updated_at;
        public String title;
        public String left_num;
        public String expire_start_at;
        public String created_at;
        public int goods_id;
        public String expire_end_at;
        public String img_url;

        public int num;

        public int point;
        public int user_point;
    }
}
