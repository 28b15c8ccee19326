/*
 * Response wrapper that adds a single String payload, data, to BaseModel.
 */
package com.milelia.gameplatform.module.rankboard.model;

import com.calnelor.baselib.model.BaseModel;

public class GameAttentionModel extends BaseModel {


    public String data;

}
