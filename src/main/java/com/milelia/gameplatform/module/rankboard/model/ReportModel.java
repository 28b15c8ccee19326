/*
 * Response wrapper that adds one String field, datal, to BaseModel.
 */
package com.milelia.gameplatform.module.rankboard.model;

import com.calnelor.baselib.model.BaseModel;

public class ReportModel extends BaseModel {

    public String datal;
}
