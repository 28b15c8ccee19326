/*
 * Holds a shop profile response: data carries the shop's identity, logo, a discount banner with
 * its link, a mini-program id and path, a url, and a list of pictures, each paired with its own
 * link.
 */
package com.milelia.gameplatform.module.shop.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class ShopProfileModel extends BaseModel {
    public DataBean data;

    public static class DataBean {

        public String id;
        public String name;
        public String title;

        public String logo;

        public String discount_pic;
        public String discount_url;

        public String mini_program_id;
        public String mini_program_path;

        public String url;

        public List<PictureBean> picture;

        public static class PictureBean {

            public String pic_url;
            public String url;
        }
    }
}
