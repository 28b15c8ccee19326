/*
 * Stand-in for UMImage of the Umeng share SDK (com.umeng.umsdk:share-core), which no registry serves:
 * an image to share or to use as a thumbnail.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage extends BaseMediaObject {
    private final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
