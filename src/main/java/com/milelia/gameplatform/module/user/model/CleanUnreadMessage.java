/*
 * Response type with no fields of its own; only BaseModel's fields are filled.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

public class CleanUnreadMessage extends BaseModel {

}
