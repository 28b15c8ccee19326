/*
 * Reads the clockwise rotation that a photo's EXIF tags call for, so a caller can turn the decoded
 * bitmap upright.
 */
package com.calnelor.album.util;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

/**
 * 读取照片 EXIF 中的旋转角度
 */
public class ImageRotationUtils {

    /**
     * 返回照片需要顺时针旋转的角度：0、90、180 或 270；读不到时为 0
     */
    public static int getExifRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            return exif.getRotationDegrees();
        } catch (IOException e) {
            // A missing or unreadable file counts as needing no rotation, so the caller never has
            // to handle the exception.
            return 0;
        }
    }
}
