/*
 * Response wrapper whose data holds one object with a content string and an int score.
 */
package com.milelia.gameplatform.module.rankboard.model;

import com.calnelor.baselib.model.BaseModel;

public class GameCommentHistoryModel extends BaseModel {

    public DataBean data;

    public static class DataBean {
        public String content;
        public int score;

    }
}
