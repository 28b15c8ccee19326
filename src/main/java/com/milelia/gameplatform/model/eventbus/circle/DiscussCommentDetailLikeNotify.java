/*
 * Value holder pairing a comment id with an int like flag. The constructor sets both and setters
 * keep them mutable. The flag is a plain int, so callers decide its values.
 */
package com.milelia.gameplatform.model.eventbus.circle;

// Discuss评论详情点赞数更改通知
public class DiscussCommentDetailLikeNotify {
    private String commentId;
    private int isLike;    // 是否点赞

    public DiscussCommentDetailLikeNotify(String commentId, int isLike) {
        this.commentId = commentId;
        this.isLike = isLike;
    }

    public String getCommentId() {
        return commentId;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
}
