/*
 * Response whose data is one boolean beside BaseModel's fields.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

public class UpdateUserAddressModel extends BaseModel {
    public boolean data;
}
