/*
 * Response to application/create, whose data is a single integer.
 */
package com.milelia.gameplatform.module.club.model;

import com.milelia.gameplatform.model.BaseModel;

/**
 * 申请入团
 */
public class ClubApplyModel extends BaseModel {

    public int data;
}
