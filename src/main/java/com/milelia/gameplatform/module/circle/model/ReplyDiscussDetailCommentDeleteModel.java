package com.milelia.gameplatform.module.circle.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 删除楼层的评论
 */
public class ReplyDiscussDetailCommentDeleteModel extends BaseModel {
}
