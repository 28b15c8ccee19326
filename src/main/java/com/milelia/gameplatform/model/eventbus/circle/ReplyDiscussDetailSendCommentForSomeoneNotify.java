/*
 * Event that bundles a comment's text with two ids: the comment it belongs under and the reply it
 * answers. All three values are set once in the constructor and read through getters.
 */
package com.milelia.gameplatform.model.eventbus.circle;

// 讨论回复详情中回复某人的评论通知
public class ReplyDiscussDetailSendCommentForSomeoneNotify {
    private String commentText;    // 评论内容
    private String commentId;    // 回复的评论id
    private String pid;    // 被回复的回复id

    public ReplyDiscussDetailSendCommentForSomeoneNotify(String commentText, String commentId, String pid) {
        this.commentText = commentText;
        this.commentId = commentId;
        this.pid = pid;
    }

    public String getCommentText() {
        return commentText;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getPid() {
        return pid;
    }
}
