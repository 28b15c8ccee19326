/*
 * Holds a file path and an int media type; the class declares 1 for image and 2 for video.
 */
package com.calnelor.showpicture.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AlbumFileModel {
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaType {
    }

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public String mPath;
    public int mMediaType;
}
