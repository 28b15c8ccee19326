/*
 * Holds a response carrying one string in data, plus inherited BaseModel fields.
 */
package com.milelia.gameplatform.module.circle.model;

import com.milelia.gameplatform.model.BaseModel;

public class UploadCompressImgModel extends BaseModel {

    public String data;
}
