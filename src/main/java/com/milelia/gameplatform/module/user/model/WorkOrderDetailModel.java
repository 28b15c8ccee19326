/*
 * Wraps a single WorkOrderModel in data, the same shape each WorkOrderListModel entry uses.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

public class WorkOrderDetailModel extends BaseModel {
    public WorkOrderModel data;
}
