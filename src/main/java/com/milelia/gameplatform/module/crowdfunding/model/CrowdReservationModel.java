/*
 * Response model that adds no fields or methods to BaseModel.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

public class CrowdReservationModel extends BaseModel {
}
