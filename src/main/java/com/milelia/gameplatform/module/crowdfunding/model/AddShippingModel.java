/*
 * Response model holding one AddressData in its data field, on top of BaseModel.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

public class AddShippingModel extends BaseModel {

    public AddressData data;

}
