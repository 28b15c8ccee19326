/*
 * Event that holds a comment id and a delete flag from the constructor, with no getter for either.
 */
package com.milelia.gameplatform.model.eventbus.rankboard;

// 游戏评论详情删除评论通知
public class GameCommentDetailDeleteCommentNotify {
    private int commentId;
    private boolean delete;

    public GameCommentDetailDeleteCommentNotify(int commentId, boolean delete) {
        this.commentId = commentId;
        this.delete = delete;
    }
}
