package com.milelia.gameplatform.module.circle.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 话题或讨论的点赞
 */
public class DiscussLikeModel extends BaseModel {
}
