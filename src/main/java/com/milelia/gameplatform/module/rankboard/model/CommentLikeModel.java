/*
 * Response wrapper that adds a single int payload, data, to BaseModel.
 */
package com.milelia.gameplatform.module.rankboard.model;

import com.calnelor.baselib.model.BaseModel;

public class CommentLikeModel extends BaseModel {


    public int data;

}
