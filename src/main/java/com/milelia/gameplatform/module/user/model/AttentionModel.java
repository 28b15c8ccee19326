/*
 * Response whose data is a single string beside BaseModel's fields.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

public class AttentionModel extends BaseModel {
    public String data;
}
