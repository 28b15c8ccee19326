/*
 * Holds a single boolean result inside data; result is false until assigned, so an absent value
 * reads the same as false.
 */
package com.milelia.gameplatform.module.news.model;

import com.milelia.gameplatform.model.BaseModel;

public class VoteCompetitionOverModel extends BaseModel {
    public DataBean data;

    public static class DataBean {
        public boolean result;
    }
}
