/*
 * Response wrapper carrying one String payload in data beside BaseModel fields.
 */
package com.milelia.gameplatform.model;

import com.calnelor.baselib.model.BaseModel;

public class DataStringModel extends BaseModel {
    public String data;
}
