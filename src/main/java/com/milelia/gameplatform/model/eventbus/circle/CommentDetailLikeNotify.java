/*
 * Carries a comment id, a like flag and a like count, all set through the single constructor.
 */
package com.milelia.gameplatform.model.eventbus.circle;

public class CommentDetailLikeNotify {
    public int commentId;
    public int isLike;
    public int like_num;
    public CommentDetailLikeNotify(int commentId,int isLike,int like_num){
        this.commentId = commentId;
        this.isLike = isLike;
        this.like_num = like_num;
    }
}
