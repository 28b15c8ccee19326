/*
 * Describes one picture by an int position, a string object key, and an int width and height. The
 * constructor sets all four together, and each can be changed afterwards through its setter. No
 * value is checked, so a null key or a negative size is kept as given. toString quotes the key and
 * prints a null key as the word null.
 */
package com.milelia.gameplatform.model.eventbus.circle;

public class SendReplyCirclePicNotify {

    private int picPosition;
    private String objectKey;
    private int width;
    private int height;

    public SendReplyCirclePicNotify(int picPosition, String objectKey, int width, int height) {
        this.picPosition = picPosition;
        this.objectKey = objectKey;
        this.width = width;
        this.height = height;
    }

    public int getPicPosition() {
        return picPosition;
    }

    public void setPicPosition(int picPosition) {
        this.picPosition = picPosition;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "SendReplyCirclePicNotify{" +
                "picPosition=" + picPosition +
                ", objectKey='" + objectKey + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
