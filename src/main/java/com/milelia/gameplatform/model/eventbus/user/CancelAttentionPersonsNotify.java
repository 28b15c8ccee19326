/*
 * Event that holds one user id, set in the constructor and read through getUid.
 */
package com.milelia.gameplatform.model.eventbus.user;

// 取消关注用户通知
public class CancelAttentionPersonsNotify {
    private String uid;    // 用户id

    public CancelAttentionPersonsNotify(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
