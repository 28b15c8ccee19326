/*
 * One comment entry: author display fields, like state and count, comment and reply ids, content,
 * time, and the numeric id of the user being replied to.
 */
package com.milelia.gameplatform.module.news.model;

public class NewsSubCommentData {

    public String imgUrl;
    public String name;
    public int level;
    public int role;
    public int is_like;
    public String medal_icon;
    public int comment_id;
    public int reply_id;
    public String user_id;  // userId
    public String content;
    public String tonick;   // 被回复人昵称
    public int touid;
    public int like;
    public String time;
    public String username;
}
