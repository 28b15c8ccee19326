/*
 * Response to club/disbandVerify, whose data comes back as a plain string.
 */
package com.milelia.gameplatform.module.club.model;

import com.milelia.gameplatform.model.BaseModel;

/**
 * 解散小组
 */
public class ClubCloseResultModel extends BaseModel {

    public String data;
}
