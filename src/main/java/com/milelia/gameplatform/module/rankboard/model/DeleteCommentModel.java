/*
 * Response wrapper that adds a single boolean payload, data, to BaseModel.
 */
package com.milelia.gameplatform.module.rankboard.model;

import com.calnelor.baselib.model.BaseModel;

public class DeleteCommentModel extends BaseModel {


    public boolean data;


}
