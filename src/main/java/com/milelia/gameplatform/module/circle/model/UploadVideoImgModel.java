/*
 * Holds a response whose payload is one string in data, beside BaseModel's fields.
 */
package com.milelia.gameplatform.module.circle.model;

import com.milelia.gameplatform.model.BaseModel;

public class UploadVideoImgModel extends BaseModel {

    public String data;
}
