/*
 * Response model wrapping one DeliverModel in its data field.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

public class ExpressDeliveryDetailModel extends BaseModel {

    public DeliverModel data;
}
