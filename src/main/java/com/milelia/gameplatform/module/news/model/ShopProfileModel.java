/*
 * Shop profile under data: display fields, optional mini program and discount fields, and a list
 * of PictureBean entries that each hold two URL strings.
 */
package com.milelia.gameplatform.module.news.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

/**
 * 商家店铺信息 数据实体
 */
public class ShopProfileModel extends BaseModel {

    /**
     * code : 1
     * msg : 操作成功
     * data : {"url":"","name":"","logo":"","id":202,"title":""}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * url :
         * name :
         * logo :
         * id : 202
         * title :
         * mini_program_id
         * mini_program_path
         */

        public String url;
        public String name;
        public String logo;
        /**
         * Declared as String although the sample gives id 202 as a number, so compare it as text.
         */
        public String id;
        public String title;
        public String mini_program_id;
        public String mini_program_path;
        public String discount_url;
        public String discount_pic;
        /**
         * Not listed in the sample above, so it stays null when a response leaves it out.
         */
        public List<PictureBean> picture;
        public static class PictureBean {
            public String url;
            public String pic_url;
        }
    }
}
