/*
 * Boolean response shared by the club/change and application/check endpoints.
 */
package com.milelia.gameplatform.module.club.model;

import com.milelia.gameplatform.model.BaseModel;

/**
 * 申请入团审批
 */
public class ClubApplicationCheckModel extends BaseModel {

    public boolean data;
}
