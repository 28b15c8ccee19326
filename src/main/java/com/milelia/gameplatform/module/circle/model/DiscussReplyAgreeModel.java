/*
 * Response to agreeing with a reply; data carries only the resulting is_agree value.
 */
package com.milelia.gameplatform.module.circle.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 回复的点赞
 */
public class DiscussReplyAgreeModel extends BaseModel {

    public DataBean data;


    public static class DataBean {

        public int is_agree;
    }
}
