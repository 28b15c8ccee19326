/*
 * Carries the result of one picture upload for a post or comment: its slot position, upload
 * percent, resulting URL, object key, and width and height. The constructor sets all six fields at
 * once. Each field has a getter and setter that do no checks, so null strings and any int values
 * are kept exactly as given. toString lists every field on one line for logging.
 */
package com.milelia.gameplatform.model.eventbus.circle;

/**
 * 发帖评论带图的上传成功之后的通知
 */
public class SendDiscussPicSuccessNotify {

    // 图片位置
    private int picPosition;

    // 图片上传进度
    private int picPercent;

    // 上传成功时候的url
    private String picUrl;

    /**
     * Key sent along with picUrl. Like every field here, it is stored and returned without being
     * checked.
     */
    private String objectKey;

    /**
     * Width as given by whoever builds the notice; zero or negative values are not rejected.
     */
    private int width;

    /**
     * Height, passed and kept the same way as width.
     */
    private int height;

    /**
     * Takes every field at once, in declaration order, so callers must keep the argument order
     * straight.
     */
    public SendDiscussPicSuccessNotify(int picPosition, int picPercent, String picUrl, String objectKey, int width, int height) {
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
        // The label printed here is the class name fixed in this string, not one read at run time.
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
