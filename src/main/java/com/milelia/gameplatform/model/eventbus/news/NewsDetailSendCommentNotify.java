/*
 * Event that carries the text of a new news comment and the id it replies to. Both are fixed at
 * construction and exposed through getters.
 */
package com.milelia.gameplatform.model.eventbus.news;

// 资讯详情发送评论通知
public class NewsDetailSendCommentNotify {
    private String commentText;    // 评论内容
    private String commentId;    // 回复的评论id

    public NewsDetailSendCommentNotify(String commentText, String commentId) {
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
