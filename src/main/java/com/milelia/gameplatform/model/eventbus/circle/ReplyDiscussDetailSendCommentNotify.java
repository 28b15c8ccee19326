/*
 * Event that carries the text of a new comment and the id it replies to. Both are fixed at
 * construction and read back through getters.
 */
package com.milelia.gameplatform.model.eventbus.circle;

// 讨论回复详情发送评论通知
public class ReplyDiscussDetailSendCommentNotify {
    private String commentText;    // 评论内容
    private String commentId;    // 回复的评论id

    public ReplyDiscussDetailSendCommentNotify(String commentText, String commentId) {
        this.commentText = commentText;
        this.commentId = commentId;
    }

    public String getCommentText() {
        return commentText;
    }

    public String getCommentId() {
        return commentId;
    }
}
