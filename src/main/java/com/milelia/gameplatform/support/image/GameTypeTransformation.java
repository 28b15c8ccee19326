/*
 * Crops a loaded bitmap to a circle as a Glide transformation, and makes every instance count as
 * the same transformation in Glide's memory and disk cache keys.
 */
package com.milelia.gameplatform.support.image;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Head image shape of loadGameTypeImage: the picture cropped to a circle, drawn over the
 * shape_game_type_bg placeholder while it loads.
 */
public class GameTypeTransformation extends BitmapTransformation {
    /**
     * The one fixed id behind both hashCode and the disk cache key; changing it makes earlier
     * cached crops no longer match.
     */
    private static final String ID = "com.milelia.gameplatform.support.image.GameTypeTransformation";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // Any instance equals any other, which matches hashCode returning the same value for all
        // of them.
        return o instanceof GameTypeTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }
}
