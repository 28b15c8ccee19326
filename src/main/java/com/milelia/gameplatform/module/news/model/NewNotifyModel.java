/*
 * Flat notification record with public fields only; unlike most sibling models it does not extend
 * BaseModel, so it inherits nothing from it.
 */
package com.milelia.gameplatform.module.news.model;

public class NewNotifyModel {

    public String source_id;
    public String user_id;
    public String news_id;
    public String game_id;
    public String content;
    public int comment_id;
    public long time;
    public String img_url;
    public String title;
    public String content_img;
    public int type;
    public String nickname;
    public String comment;
    public int dynamic_id;
}
