/*
 * Plain holder for a result code and three activity names.
 */
package com.milelia.gameplatform.module.club.model;

public class ClubActivityModel {
    public int resultCode;
    public String nowActivityName;
    public String preActivityName;
    public String nextActivityName;
}
