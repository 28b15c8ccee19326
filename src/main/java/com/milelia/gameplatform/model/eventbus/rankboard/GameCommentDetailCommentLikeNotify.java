/*
 * Event that holds a comment id and a like flag set in the constructor; neither has a getter.
 */
package com.milelia.gameplatform.model.eventbus.rankboard;

// 游戏评论详情点赞状态更改通知
public class GameCommentDetailCommentLikeNotify {
    private int commentId;
    private int isLike;    // 是否点赞, 1 为已点赞

    public GameCommentDetailCommentLikeNotify(int commentId, int isLike) {
        this.commentId = commentId;
        this.isLike = isLike;
    }
}
