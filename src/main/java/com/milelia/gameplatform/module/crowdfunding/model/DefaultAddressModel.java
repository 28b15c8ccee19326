/*
 * Response model holding one AddressData in its data field.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

public class DefaultAddressModel extends BaseModel {

    public AddressData data;
}
