/*
 * Response wrapper whose data holds a list of entries, each with content, poster name, image,
 * level, role, a time string, user_id and reply_id.
 */
package com.milelia.gameplatform.module.rankboard.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

public class CommentListByOneCommentModel extends BaseModel {


    public ArrayList<DataBean> data;

    public static class DataBean {

        public String content;
        public String imgUrl;
        public String name;
        public int level;
        public int role;
        public String time;
        public String user_id;
        public int reply_id;

    }
}
