/*
 * Flat holder, not a response model, that combines club fields in camelCase with an int type plus
 * titleContent and showTitle.
 */
package com.milelia.gameplatform.module.club.model;

public class ClubItem {
    public int type;

    public String clubName;
    public int clubId;
    public String clubContent;
    public long clubIm;
    public String clubImgUrl;
    public String gameName;
    public int memberNum;
    public String city;
    public String district;

    public String titleContent;
    public boolean showTitle;
}
