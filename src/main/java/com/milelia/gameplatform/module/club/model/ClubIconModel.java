/*
 * Response to club/defaultBadageList; data is a list of strings.
 */
package com.milelia.gameplatform.module.club.model;

import com.milelia.gameplatform.model.BaseModel;

import java.util.ArrayList;

public class ClubIconModel extends BaseModel {
    public ArrayList<String> data;
}
