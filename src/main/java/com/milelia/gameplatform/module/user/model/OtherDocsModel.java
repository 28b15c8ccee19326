/*
 * Response carrying a flat list of documents; UserDocFragment treats a null or empty list as the
 * end of paging and opens the news detail with an entry's news_id.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

public class OtherDocsModel extends BaseModel {
    public ArrayList<OtherDocsData> data;

    public static class OtherDocsData{

        public String news_id;
        public String newsImg;
        public String title;
        public String type;
        public String nickname;
        public String created_at;
        public int view_times;
        public int comms;
        public int user_id;
        public String user_img;
        public int like_num;
        public int comment_num;
    }
}
