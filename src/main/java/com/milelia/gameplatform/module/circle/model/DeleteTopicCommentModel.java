/*
 * Holds a response whose payload is a single boolean in data, plus the inherited BaseModel fields.
 */
package com.milelia.gameplatform.module.circle.model;

import com.milelia.gameplatform.model.BaseModel;

public class DeleteTopicCommentModel extends BaseModel {

    public boolean data;

    public DeleteTopicCommentModel() {
    }
}
