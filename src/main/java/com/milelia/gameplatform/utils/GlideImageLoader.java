package com.milelia.gameplatform.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.support.image.glide.GlideLoader;

/**
 * Adapter for the image picker; width and height are ignored and Glide sizes to the view.
 */
public class GlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        GlideLoader.with(activity)
                .load(path)
                .placeholder(R.drawable.ic_default_image)
                .error(R.drawable.ic_default_image)
                .into(imageView)
                .start();
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        GlideLoader.with(activity)
                .load(path)
                .placeholder(R.drawable.ic_default_image)
                .error(R.drawable.ic_default_image)
                .into(imageView)
                .start();
    }

    @Override
    public void clearMemoryCache() {
    }
}
