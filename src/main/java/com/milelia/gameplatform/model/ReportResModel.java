/*
 * Subclasses BaseModel without adding any fields or methods.
 */
package com.milelia.gameplatform.model;

import com.calnelor.baselib.model.BaseModel;

public class ReportResModel extends BaseModel {

}
