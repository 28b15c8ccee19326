/*
 * Detail response wrapping one UpdateItemData.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

public class CrowdUpdateDetailModel extends BaseModel {

    public UpdateItemData data;
}
