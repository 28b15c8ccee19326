/*
 * Event that carries only one comment id, fixed at construction and read through getCommentId.
 */
package com.milelia.gameplatform.model.eventbus.circle;

// 讨论详情删除回复通知
public class DiscussDeleteReplyNotify {
    private String commentId;

    public DiscussDeleteReplyNotify(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentId() {
        return commentId;
    }
}
