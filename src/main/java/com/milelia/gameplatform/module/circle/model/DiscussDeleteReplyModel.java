package com.milelia.gameplatform.module.circle.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 删除发表过的评论
 */
public class DiscussDeleteReplyModel extends BaseModel {
}
