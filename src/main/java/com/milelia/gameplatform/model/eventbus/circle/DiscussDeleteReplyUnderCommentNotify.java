/*
 * Event that holds one id set in the constructor. It has no getter, so receivers react only to its
 * type.
 */
package com.milelia.gameplatform.model.eventbus.circle;

// 删除评论下的回复通知，讨论详情收到后重新加载
public class DiscussDeleteReplyUnderCommentNotify {
    private String commentId;    // 被删回复的id

    public DiscussDeleteReplyUnderCommentNotify(String commentId) {
        this.commentId = commentId;
    }
}
