package com.milelia.gameplatform.module.news.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * Response body for a follow-status request; data holds the resulting state, 0 meaning not
 * followed and 1 followed.
 */
public class AttentionNewsModel extends BaseModel {

    /**
     * code : 1
     * msg : 操作成功
     * data : 0
     */

    /**
     * 0: 未关注
     * 1:已关注
     */
    public int data;
}
