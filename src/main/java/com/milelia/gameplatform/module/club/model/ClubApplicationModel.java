/*
 * Response to application/getList: data lists entries, each pairing an int application_id with the
 * applicant's user fields, level, content text and role.
 */
package com.milelia.gameplatform.module.club.model;

import com.milelia.gameplatform.model.BaseModel;

import java.util.ArrayList;

/**
 * 审批申请列表
 */
public class ClubApplicationModel extends BaseModel {

    public ArrayList<ClubApplicationData> data;

    public static class ClubApplicationData {
        public int application_id;
        public String user_id;
        public String user_img;
        public String user_name;
        public int level;
        public String content;
        public int role;
    }
}
