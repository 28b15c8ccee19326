/*
 * Response whose data is one boolean alongside BaseModel's fields.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

public class UpdateUserPicModel extends BaseModel {
    public boolean data;
}
