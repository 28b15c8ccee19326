/*
 * Response model for deleteGameCommentReply, carrying a boolean data result.
 */
package com.milelia.gameplatform.module.rankboard.model;

import com.milelia.gameplatform.model.BaseModel;

public class DeleteGameCommentReplyModel extends BaseModel {
    public boolean data;
}
