/*
 * Carries a list of banner entries under data, each a flat record of public fields with no logic;
 * the list stays null until something sets it, so check it before iterating.
 */
package com.milelia.gameplatform.module.news.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

public class BannerListModel extends BaseModel {

    public ArrayList<DataBean> data;

    public static class DataBean {

        public int banner_id;
        public int type; //1 游戏，2 新闻，3 URL, 5 小程序, 6 资讯专题, 214美妆，0 资讯，4 商品详情
        public int projectId;
        public String sellerId;
        public String link;
        public String imgUrl;
        public String newId; //资讯ID
        public String news_title;
        public String path;
        public String wxMiniProgramId; //小程序ID
    }
}
