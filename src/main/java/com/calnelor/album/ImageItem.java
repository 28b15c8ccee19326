/*
 * Wraps one image path for the crop settings list.
 */
package com.calnelor.album;

/**
 * 待裁剪的图片
 */
public class ImageItem {

    // 图片路径
    public String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
