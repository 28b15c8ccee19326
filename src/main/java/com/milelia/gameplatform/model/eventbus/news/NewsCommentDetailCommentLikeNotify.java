/*
 * Event that carries a comment id and its new like flag as ints. Both are fixed at construction
 * and read back through getters.
 */
package com.milelia.gameplatform.model.eventbus.news;

// 资讯评论详情点赞状态更改通知
public class NewsCommentDetailCommentLikeNotify {
    private int commentId;
    private int isLike;    // 是否点赞, 1 为已点赞

    public NewsCommentDetailCommentLikeNotify(int commentId, int isLike) {
        this.commentId = commentId;
        this.isLike = isLike;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getIsLike() {
        return isLike;
    }
}
