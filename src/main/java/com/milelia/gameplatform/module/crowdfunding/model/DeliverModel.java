/*
 * A tracking result that does not extend BaseModel and is wrapped by ExpressDeliveryDetailModel.
 * Unlike BatchDeliverModel.DataBean, its Traces field is a List of TracesBean.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import java.util.List;

public class DeliverModel {

    public boolean Success;
    public String LogisticCode;
    public String ShipperCode;
    public int State;
    public String Reason;
    public List<TracesBean> Traces;
    public String Courier;
    public String CourierPhone;

}
