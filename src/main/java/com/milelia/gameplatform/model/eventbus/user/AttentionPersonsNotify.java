/*
 * Pairs a string user id with a boolean add flag; the constructor sets both and setters can change
 * them. The id is not checked, so a null id is kept and toString prints it as null.
 */
package com.milelia.gameplatform.model.eventbus.user;

public class AttentionPersonsNotify {

    private String uid; //用户id
    private boolean isAdd;

    public AttentionPersonsNotify(String uid, boolean isAdd) {
        this.uid = uid;
        this.isAdd = isAdd;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    @Override
    public String toString() {
        return "AttentionPersonsNotify{" +
                "uid='" + uid + '\'' +
                ", isAdd=" + isAdd +
                '}';
    }
}
