/*
 * Carries the data returned after a picture upload: its slot position, upload percent, URL, object
 * key, and width and height. The constructor fills all six fields in one call. Plain getters and
 * setters then read or replace each field without validation, so null strings and any int values
 * pass through unchanged. toString prints every field for logging.
 */
package com.milelia.gameplatform.model.eventbus.circle;

/***
 * 上传图片之后返回的一些数据
 */
public class SendPicPercentNotify {
    // 图片位置
    private int picPosition;
    // 图片上传进度
    private int picPercent;
    // 上传成功时候的url
    private String picUrl;

    /**
     * Key returned with the upload, kept alongside picUrl and passed on unchanged.
     */
    private String objectKey;

    /**
     * Width as reported to the constructor; nothing here checks its range.
     */
    private int width;

    /**
     * Height, stored and exposed the same way as width.
     */
    private int height;

    /**
     * Sets all six fields in declaration order, so argument order must match it.
     */
    public SendPicPercentNotify(int picPosition, int picPercent, String picUrl, String objectKey, int width, int height) {
        this.picPosition = picPosition;
        this.picPercent = picPercent;
        this.picUrl = picUrl;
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

    public int getPicPercent() {
        return picPercent;
    }

    public void setPicPercent(int picPercent) {
        this.picPercent = picPercent;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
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
        // Builds a one-line dump of every field, quoting the two string values.
        return "SendPicPercentNotify{" +
                "picPosition=" + picPosition +
                ", picPercent=" + picPercent +
                ", picUrl='" + picUrl + '\'' +
                ", objectKey='" + objectKey + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
