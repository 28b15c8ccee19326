/*
 * Event object carrying the id of a deleted discuss item; the constructor sets the id and the
 * setter can replace it.
 */
package com.milelia.gameplatform.model.eventbus.circle;

// 删除discuss详情通知
public class DeleteDiscussNotify {
    private String discussId;

    public DeleteDiscussNotify(String discussId) {
        this.discussId = discussId;
    }

    public String getDiscussId() {
        return discussId;
    }

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }
}
