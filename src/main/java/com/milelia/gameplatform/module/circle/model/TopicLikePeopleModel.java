/*
 * Response listing the people who liked a topic. Each entry has user_id, nickname, img_url, level,
 * role and content.
 */
package com.milelia.gameplatform.module.circle.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

public class TopicLikePeopleModel extends BaseModel {

    public ArrayList<DataBean> data;

    public static class DataBean {

        public int level;
        public String nickname;
        public String img_url;
        public int role;
        public String content;
        public String user_id;
    }
}
