/*
 * Event that carries a comment id and a delete flag. Receivers get both through getters, and the
 * values do not change after construction.
 */
package com.milelia.gameplatform.model.eventbus.news;

// 资讯评论详情删除评论通知
public class NewsCommentDetailDeleteCommentNotify {
    private int commentId;
    private boolean delete;

    public NewsCommentDetailDeleteCommentNotify(int commentId, boolean delete) {
        this.commentId = commentId;
        this.delete = delete;
    }

    public int getCommentId() {
        return commentId;
    }

    public boolean isDelete() {
        return delete;
    }
}
