/*
 * Lists users offered for following, each entry giving a user id, a nickname, an image URL and a
 * content text.
 */
package com.milelia.gameplatform.module.news.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

//推荐关注接口
public class RecommendAttentionModel extends BaseModel {

    public ArrayList<DataBean> data;

    public static class DataBean {

        public String user_id;
        public String content;
        public String nickname;
        public String img_url;
    }
}
