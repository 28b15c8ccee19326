/*
 * Response model for gameCommentLike, whose data is a single int.
 */
package com.milelia.gameplatform.module.rankboard.model;

import com.milelia.gameplatform.model.BaseModel;

public class GameCommentLikeModel extends BaseModel {
    public int data;
}
