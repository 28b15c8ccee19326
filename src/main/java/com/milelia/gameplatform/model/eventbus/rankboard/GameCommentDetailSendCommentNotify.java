/*
 * Event that carries new comment text and a reply target id. Only the text is exposed, through
 * getCommentText.
 */
package com.milelia.gameplatform.model.eventbus.rankboard;

// 游戏评论详情发送评论通知
public class GameCommentDetailSendCommentNotify {
    private String commentText;    // 评论内容
    private String commentId;    // 回复的评论id

    public GameCommentDetailSendCommentNotify(String commentText, String commentId) {
        this.commentText = commentText;
        this.commentId = commentId;
    }

    public String getCommentText() {
        return commentText;
    }
}
