/*
 * One news entry with id, title, image links, type and user id.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

public class NewsItemData {
    public String id;
    public String title;
    public String img_url;
    public String video_pic;
    public int type;
    public int user_id;
}
