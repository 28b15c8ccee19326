/*
 * Follow-state response: data carries the follow flag and an already formatted follower count
 * string.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

public class FollowProjectModel extends BaseModel {
    public FollowData data;

    public class FollowData {
        public String  format_follow_num;
        public boolean is_follow;
    }
}
