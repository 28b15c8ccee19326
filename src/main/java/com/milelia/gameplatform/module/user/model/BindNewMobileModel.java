/*
 * Declares no members of its own, so it holds only what BaseModel holds.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

public class BindNewMobileModel extends BaseModel {
}
