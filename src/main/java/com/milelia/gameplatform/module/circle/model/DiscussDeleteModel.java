package com.milelia.gameplatform.module.circle.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 话题或讨论的删除
 */
public class DiscussDeleteModel extends BaseModel {
}
