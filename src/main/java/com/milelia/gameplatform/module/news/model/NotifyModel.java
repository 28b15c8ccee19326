package com.milelia.gameplatform.module.news.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A notification stored in the notify_model table; the list pages through it by _id, newest first.
 * Which id fields (news, game, comment, dynamic, club) are filled depends on type.
 */
@Entity(tableName = "notify_model")
public class NotifyModel {
    @PrimaryKey
    public long _id;
    public int type;
    public String img_url;
    public String user_id;
    public String nickname;
    public int news_id;
    public int comment_id;
    public String comment;
    public String title;
    public long time;
    public String created_at;
    public int dynamic_id;
    public String content_img;
    public String content;
    public int club_id;
    public String club_name;
    public int result;
    public String game_id;
}
