/*
 * Holds one comment in a discussion's comment list: its author, images, counts and like state, and
 * the replies under it as CommentsBean. DiscussReplyListModel pages carry lists of these.
 */
package com.milelia.gameplatform.module.circle.model;

import java.util.ArrayList;

/**
 * 讨论广场主题详情-点赞/评论
 * 一条评论的结构
 */
public class CommentItemData {

    public int _id;
    public String content;
    public int like;
    public int uid;
    public String created_at;
    public int com_num;
    /**
     * Inside this class, AuthorBean means the nested type, which has an int uid and an int level;
     * the top-level AuthorBean has a String id and a String level.
     */
    public AuthorBean author;
    public int agree;
    public String imgs_domain;
    public ArrayList<ImgsBean> imgs;
    public int is_like;
    /**
     * Set to an empty list when the object is constructed.
     */
    public ArrayList<CommentsBean> comments=new ArrayList<>();
    /**
     * Starts as false.
     */
    public boolean is_click_more=false;


    public static class AuthorBean {

        public int uid;
        public String nickname;
        public String avator;
        public int level;
        public int role;
    }

    public static class CommentsBean {

        public String _id;
        public String uid;
        public int pid;
        public int rid;
        public int touid;
        public String content;
        public String nick;
        public String tonick;
        public String created_at;

    }
}
