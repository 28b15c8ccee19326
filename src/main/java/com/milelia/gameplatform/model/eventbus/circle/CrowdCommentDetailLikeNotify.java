/*
 * Holds a comment id, like flag and like count, plus isDel defaulting to false.
 */
package com.milelia.gameplatform.model.eventbus.circle;

public class CrowdCommentDetailLikeNotify {
    public int commentId;
    public int isLike;
    public int like_num;
    public boolean isDel = false;
}
