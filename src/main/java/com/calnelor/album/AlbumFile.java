/*
 * Carries one media entry through the album. AlbumActivity fills the descriptive fields from a
 * MediaStore row or from a freshly taken photo, then updates checked and disable as the user picks
 * files and filters run. The same instances are held by the all-files folder, their bucket folder
 * and the checked list, so a flag set through one is seen through all of them.
 */
package com.calnelor.album;

/**
 * 相册中的一个文件（图片或视频）
 */
public class AlbumFile {

    // 媒体类型 1 为图片，2 为视频
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private String path;
    private String bucketName;
    private String mimeType;
    /**
     * Seconds since the epoch: MediaStore DATE_ADDED is in seconds and camera photos store
     * currentTimeMillis / 1000, so both kinds sort together.
     */
    private long addDate;
    /**
     * Bytes, from MediaStore SIZE or from File.length for camera photos.
     */
    private long size;
    private int width;
    private int height;
    /**
     * Stays 0 for images, since only video rows read the duration column.
     */
    private long duration;
    private int mediaType;
    private boolean checked;
    private boolean showMark;
    private boolean disable;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getAddDate() {
        return addDate;
    }

    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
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

    /**
     * 视频时长，毫秒
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isShowMark() {
        return showMark;
    }

    public void setShowMark(boolean showMark) {
        this.showMark = showMark;
    }

    /**
     * 被过滤器选中但仍显示的文件不可选
     */
    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }
}
