/*
 * Response wrapper carrying one int payload in data beside BaseModel fields.
 */
package com.milelia.gameplatform.model;

import com.calnelor.baselib.model.BaseModel;

public class DataIntModel extends BaseModel {
    public int data;
}
