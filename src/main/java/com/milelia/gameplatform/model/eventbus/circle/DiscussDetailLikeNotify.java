/*
 * Value holder pairing a discuss id with an int like flag. The constructor sets both and setters
 * keep them mutable. The flag is a plain int, so callers decide its values.
 */
package com.milelia.gameplatform.model.eventbus.circle;

// Discuss详情点赞数更改通知
public class DiscussDetailLikeNotify {
    private String discussId;
    private int isLike;    // 是否点赞

    public DiscussDetailLikeNotify(String discussId, int isLike) {
        this.discussId = discussId;
        this.isLike = isLike;
    }

    public String getDiscussId() {
        return discussId;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
}
