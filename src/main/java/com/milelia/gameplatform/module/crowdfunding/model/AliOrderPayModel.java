/*
 * Response model whose data is a single String rather than a nested object.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

public class AliOrderPayModel extends BaseModel {

    public String data;

}
