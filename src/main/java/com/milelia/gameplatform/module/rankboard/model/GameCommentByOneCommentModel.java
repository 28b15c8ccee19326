/*
 * Response model whose data is a list of reply entries, each with reply and user ids, content,
 * time, name, image URL, level and role.
 */
package com.milelia.gameplatform.module.rankboard.model;

import com.milelia.gameplatform.model.BaseModel;

import java.util.ArrayList;

public class GameCommentByOneCommentModel extends BaseModel {
    public ArrayList<DataBean> data;

    public static class DataBean {
        public int reply_id;
        public String user_id;
        public String content;
        public String time;
        public String name;
        public String imgUrl;
        public int level;
        public int role;
    }
}
