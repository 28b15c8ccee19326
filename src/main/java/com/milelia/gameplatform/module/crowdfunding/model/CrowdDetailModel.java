/*
 * Detail response wrapping one CrowdItemData, the same type that CrowdFoundModel lists.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

public class CrowdDetailModel extends BaseModel {

    public CrowdItemData data;
}
