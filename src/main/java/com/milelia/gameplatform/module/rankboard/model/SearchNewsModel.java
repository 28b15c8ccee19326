/*
 * Response wrapper that lists news entries. Each has a String news_id, title, newsImg, type name,
 * type_id, creation time, is_new, comms, like_num and nickname.
 */
package com.milelia.gameplatform.module.rankboard.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

public class SearchNewsModel extends BaseModel {


    public ArrayList<SearchNewsData> data;

    public static class SearchNewsData {

        public String news_id;
        public String title;
        public String newsImg;
        public String type;
        public int type_id;
        public String created_at;
        public int is_new;
        public int comms;
        public int like_num;
        public String nickname;
    }

}
