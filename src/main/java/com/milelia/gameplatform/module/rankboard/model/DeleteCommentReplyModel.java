/*
 * Response wrapper that adds one boolean payload, data, to BaseModel.
 */
package com.milelia.gameplatform.module.rankboard.model;

import com.calnelor.baselib.model.BaseModel;

public class DeleteCommentReplyModel extends BaseModel {

    public boolean data;
}
