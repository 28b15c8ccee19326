package com.milelia.gameplatform.module.circle.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 回复列表-点赞
 */
public class DiscussReplyLikeModel extends BaseModel {
}
