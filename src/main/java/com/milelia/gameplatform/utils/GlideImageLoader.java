/*
 * Plugs Glide into the image picker's ImageLoader. Thumbnails and previews load the path the same
 * way, showing the default image while loading and on failure.
 */
package com.milelia.gameplatform.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;
import com.milelia.gameplatform.R;
import com.bumptech.glide.Glide;

public class GlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(path)
                .placeholder(R.drawable.ic_default_image)
                .error(R.drawable.ic_default_image)
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(path)
                .placeholder(R.drawable.ic_default_image)
                .error(R.drawable.ic_default_image)
                .into(imageView);
    }

    /**
     * Left empty, so a cache-clear request from the picker does not touch Glide's memory cache.
     */
    @Override
    public void clearMemoryCache() {
    }
}
