/*
 * Response model for one banner: data wraps a banner bean with id strings, an image URL, an int
 * type, and link, path and mini-program id strings.
 */
package com.milelia.gameplatform.model;

import com.calnelor.baselib.model.BaseModel;

public class FirstScreenBannerModel extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public BannerBean banner;

        public static class BannerBean {

            public String newId;
            public String projectId;
            public String sellerId;
            public String imgUrl;
            public int type;
            public String link;
            public String path;
            public String wxMiniProgramId;
        }
    }


}
