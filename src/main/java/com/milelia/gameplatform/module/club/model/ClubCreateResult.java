/*
 * Response to club/create; data carries the created club's numeric id and name.
 */
package com.milelia.gameplatform.module.club.model;

import com.milelia.gameplatform.model.BaseModel;

public class ClubCreateResult extends BaseModel {

    public DataBean data;

    public static class DataBean {
        public int club_id;
        public String name;
    }
}
