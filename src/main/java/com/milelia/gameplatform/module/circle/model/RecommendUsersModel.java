/*
 * Nests a list of recommended users under data.data. Each entry holds an id, sort, image URL,
 * nickname, add time and an isAttent flag defaulting to false.
 */
package com.milelia.gameplatform.module.circle.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class RecommendUsersModel extends BaseModel {
    public RecommendUsersModel.RecommendData data;


    public static class RecommendData {
        public List<RecommendUsersModel.RecommendUserData> data;
    }

    public static class RecommendUserData {
        public String sort;
        public String user_id;
        public String img_url;
        public String nickname;
        public long add_time;
        public String _id;
        public boolean isAttent = false;
    }
}
