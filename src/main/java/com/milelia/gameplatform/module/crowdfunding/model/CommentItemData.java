package com.milelia.gameplatform.module.crowdfunding.model;

import java.util.List;

/**
 * Top-level comment with its replies. The fields after is_top are local UI state, not server data.
 */
public class CommentItemData {
    public int id;
    public int top_parent_id;
    public int parent_id;
    public int project_id;
    public int project_update_record_id;
    /**
     * 点赞用的
     */
    public int like_num;
    public int user_id;
    public String nickname;
    public String created_at;
    public String head_pic_url;
    public String content;
    public int is_more_reply;
    public List<CommentReplyData> reply;
    public boolean is_click_more = false;

    public int is_like;
    public int is_top;

    /**
     * Next page of replies to load; it starts at 1.
     */
    public int page = 1;
    public boolean is_select = false;
    public boolean is_expand = false;
}
