/*
 * Integer-payload response shared by club/disbandSms and club/sendValidateCode.
 */
package com.milelia.gameplatform.module.club.model;

import com.milelia.gameplatform.model.BaseModel;

public class ClubVerifyCodeResult extends BaseModel {
    public int data;
}
