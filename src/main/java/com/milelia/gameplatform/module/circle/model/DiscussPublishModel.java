package com.milelia.gameplatform.module.circle.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 话题或讨论的添加
 */
public class DiscussPublishModel extends BaseModel {
}
