package com.milelia.gameplatform.module.crowdfunding.model;

/**
 * Reply under a comment. is_expand is UI state only.
 */
public class CommentReplyData {
    public int id;
    public int parent_id;
    public int top_parent_id;
    public int project_id;
    public int project_update_record_id;
    public int user_id;
    public String nickname;
    public String content;
    public String created_at;
    public String head_pic_url;
    public int like_num;

    public String reply_nickname;

    public boolean is_expand = false;
}
