/*
 * All-string member holder; sex is a String here but an int in ClubUserModel.
 */
package com.milelia.gameplatform.module.club.model;

public class ClubMemberItem {
    public String url;
    public String name;
    public String signature;
    public String sex;
}
