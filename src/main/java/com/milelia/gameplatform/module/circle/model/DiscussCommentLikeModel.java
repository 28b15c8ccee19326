package com.milelia.gameplatform.module.circle.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 讨论列表-点赞 一条评论的点赞
 */
public class DiscussCommentLikeModel extends BaseModel {
}
