/*
 * Pairs an int dynamic id with a delete flag in a mutable value object; the constructor sets both,
 * each has a getter and setter, and toString renders them as name=value pairs.
 */
package com.milelia.gameplatform.model.eventbus.circle;

public class DeleteTopicNotify {

    private int dynamicId;
    private boolean isDelete;

    public DeleteTopicNotify(int dynamicId, boolean isDelete) {
        this.dynamicId = dynamicId;
        this.isDelete = isDelete;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    @Override
    public String toString() {
        return "DeleteTopicNotify{" +
                "dynamicId=" + dynamicId +
                ", isDelete=" + isDelete +
                '}';
    }
}
