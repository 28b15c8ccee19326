/*
 * Pairs an int topic id with a like state. The like state is stored as an int rather than a
 * boolean, so it holds whatever value the caller passes. The constructor sets both, and each has a
 * getter and setter.
 */
package com.milelia.gameplatform.model.eventbus.circle;

public class TopicDetailLikeNotify {

    private int topicId;
    private int isLike;

    public TopicDetailLikeNotify(int topicId, int isLike) {
        this.topicId = topicId;
        this.isLike = isLike;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    @Override
    public String toString() {
        return "TopicDetailLikeNotify{" +
                "topicId=" + topicId +
                ", isLike=" + isLike +
                '}';
    }
}
