/*
 * Response whose data is a single int beside BaseModel's fields.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

public class ThirdBindVerifyCodeModel extends BaseModel {
    public int data;
}
