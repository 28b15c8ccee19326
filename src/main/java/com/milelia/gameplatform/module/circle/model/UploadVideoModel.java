/*
 * Holds a response with a single string payload in data, plus BaseModel fields.
 */
package com.milelia.gameplatform.module.circle.model;

import com.milelia.gameplatform.model.BaseModel;

public class UploadVideoModel extends BaseModel {

    public String data;
}
