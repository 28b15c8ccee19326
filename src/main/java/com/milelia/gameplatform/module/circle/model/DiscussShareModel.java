package com.milelia.gameplatform.module.circle.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 话题或讨论的分享
 */
public class DiscussShareModel extends BaseModel {
}
