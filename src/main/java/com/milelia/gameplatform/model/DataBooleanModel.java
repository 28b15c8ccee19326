/*
 * Response wrapper carrying one boolean payload in data beside BaseModel fields.
 */
package com.milelia.gameplatform.model;

import com.calnelor.baselib.model.BaseModel;

public class DataBooleanModel extends BaseModel{
    public boolean data;
}
