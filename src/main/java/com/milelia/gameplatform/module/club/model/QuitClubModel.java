/*
 * Response to club/quit, whose data is a single boolean.
 */
package com.milelia.gameplatform.module.club.model;

import com.milelia.gameplatform.model.BaseModel;

/**
 * 退出小组
 */
public class QuitClubModel extends BaseModel {
    public boolean data;
}
