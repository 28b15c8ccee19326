/*
 * Gathers the fields of a club creation request, including verifyCode and sms_id, although
 * ClubApi's create call takes a HashMap rather than this type.
 */
package com.milelia.gameplatform.module.club.model;

import com.milelia.gameplatform.model.BaseModel;

public class ClubRequestCreate extends BaseModel {
    public int game_id;
    public String user_id;
    public String name;
    public String phone;
    public String province;
    public String city;
    public String district;
    public String img_url;
    public String content;
    public String verifyCode;
    public int sms_id;
}
