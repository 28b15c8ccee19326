/*
 * Static helpers that wrap Glide image loading for ImageViews and custom targets. One group of
 * loaders builds a fresh RequestOptions that skips disk caching, prefers ARGB_8888 decoding and
 * center-crops, then loads as a Bitmap, usually with img_default as placeholder and error image.
 * Variants in that group change the placeholder, make cropping optional or override the decode
 * size. The rounded-corner loaders instead pass a RoundedCornersTransformation that crops to the
 * target aspect ratio itself, and the circle loaders use circleCrop. loadImageIntoTarget caches
 * everything on disk and hands the result to a caller-supplied target.
 */
package com.milelia.gameplatform.support.image;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.milelia.gameplatform.support.R;

public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        // Disk caching is skipped, so each load fetches and decodes the source again instead of
        // reading a cached copy. Glide's memory cache is not turned off here.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
        requestOptions.centerCrop();

        // Placeholder and error are set on the builder after apply, so they sit on top of the
        // options. img_default shows while loading and again if loading fails, including for a
        // null url.
        Glide.with(context).asBitmap().load(url).apply(requestOptions)
                .placeholder(R.drawable.img_default)
                .error(R.drawable.img_default).into(imageView);
    }

    /**
     * Same as loadImage, but the caller's drawable is used as both placeholder and error image.
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholderRes) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
        requestOptions.centerCrop();

        Glide.with(context).asBitmap().load(url).apply(requestOptions)
                .placeholder(placeholderRes)
                .error(placeholderRes).into(imageView);
    }

    public static void loadImageOptionalCrop(Context context, String url, ImageView imageView, boolean centerCrop) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
        // With centerCrop false no transformation is set here, so Glide falls back to one derived
        // from the ImageView's scale type when it loads into the view.
        if (centerCrop) {
            requestOptions.centerCrop();
        }

        Glide.with(context).asBitmap().load(url).apply(requestOptions).placeholder(R.drawable.img_default).error(R.drawable.img_default).into(imageView);
    }

    public static void loadImageWithoutPlaceholder(Context context, String url, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
        requestOptions.centerCrop();

        // No placeholder or error drawable is set, so the view shows nothing while loading or
        // after a failure.
        Glide.with(context).asBitmap().load(url).apply(requestOptions).into(imageView);
    }

    /**
     * Same options as loadImage, but the source is a Uri, such as a local content or file Uri.
     */
    public static void loadImageFromUri(Context context, Uri url, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
        requestOptions.centerCrop();

        Glide.with(context).asBitmap().load(url).apply(requestOptions).placeholder(R.drawable.img_default).error(R.drawable.img_default).into(imageView);
    }

    public static void loadImageFromUriResized(Context context, Uri url, ImageView imageView, int width, int height) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
        requestOptions.centerCrop();
        // The decode size is overridden only when both sides are positive. For example, 300 by 0
        // leaves the override off, and Glide sizes the image to the view.
        if (width > 0 && height > 0) {
            requestOptions.override(width, height);
        }
        Glide.with(context).asBitmap().load(url).apply(requestOptions)
                .placeholder(R.drawable.img_default)
                .error(R.drawable.img_default)
                .into(imageView);
    }

    /**
     * 加载圆角图片
     */
    public static void loadRoundedImage(Context context, String url, ImageView imageView, int radiusDp) {
        // An empty or null url is handled without Glide: ic_img_default is set directly and no
        // request starts.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.ic_img_default);
            return;
        }
        // The same radius applies to all four corners. No centerCrop is set because the
        // transformation crops to the target's aspect ratio itself. No disk strategy is set
        // either, so Glide's default caching applies.
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(context, radiusDp);
        transformation.setRoundedCorners(true, true, true, true);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_img_default)
                .transform(transformation);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * 加载圆角图片（带默认图片）
     */
    public static void loadRoundedImageWithFallback(Context context, String url, 
                                                   ImageView imageView, int radiusDp, 
                                                   int fallbackRes) {
        // fallbackRes is used only for an empty url; while a real url loads, the placeholder is
        // still ic_img_default.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(fallbackRes);
            return;
        }
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(context, radiusDp);
        transformation.setRoundedCorners(true, true, true, true);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_img_default)
                .transform(transformation);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadImageIntoTarget(final Context context, String url, SimpleTarget simpleTarget) {
        RequestOptions requestOptions = new RequestOptions();
        // Unlike the ImageView loaders, this one caches on disk and does not call asBitmap, so the
        // target receives Glide's default Drawable resource.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
        requestOptions.centerCrop();
        // Android 8.0及以上禁用硬件位图
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // applyDefaultRequestOptions changes the defaults of the RequestManager returned for
            // this context, so later loads through that manager also disallow hardware bitmaps.
            // The bitmaps a target gets here are software ones, which can be drawn on a software
            // Canvas and read pixel by pixel.
            Glide.with(context)
                    .applyDefaultRequestOptions(new RequestOptions().disallowHardwareConfig())
                    .load(url)
                    .apply(requestOptions)
                    .placeholder(R.drawable.img_default)
                    .into(simpleTarget);
        }else {
            Glide.with(context).load(url).apply(requestOptions).placeholder(R.drawable.img_default).into(simpleTarget);
        }
    }

    /**
     * 加载并调整图片尺寸
     * @param context 上下文
     * @param url 图片URL
     * @param imageView 目标ImageView
     * @param width 期望的宽度
     * @param height 期望的高度
     */
    public static void loadImageResized(Context context, String url, ImageView imageView, int width, int height) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
        requestOptions.centerCrop();
        // Same positive-size rule as loadImageFromUriResized.
        if (width > 0 && height > 0) {
            requestOptions.override(width, height);
        }
        Glide.with(context).asBitmap().load(url).apply(requestOptions)
                .placeholder(R.drawable.img_default)
                .error(R.drawable.img_default)
                .into(imageView);
    }

    /**
     * 加载并调整图片尺寸（带占位图）
     * @param context 上下文
     * @param url 图片URL
     * @param imageView 目标ImageView
     * @param width 期望的宽度
     * @param height 期望的高度
     * @param placeholderRes 占位图资源ID
     */
    public static void loadImageResizedWithPlaceholder(Context context, String url, ImageView imageView, int width, int height, int placeholderRes) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
        requestOptions.centerCrop();
        if (width > 0 && height > 0) {
            requestOptions.override(width, height);
        }
        Glide.with(context).asBitmap().load(url).apply(requestOptions)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .into(imageView);
    }

    /**
     * 加载圆角图片，根据需求选择需要圆角的部分
     * @param roundTopLeft 左上角是否有圆角
     * @param roundTopRight 右上角是否有圆角
     * @param roundBottomLeft 左下角是否有圆角
     * @param roundBottomRight 右下角是否有圆角
     */
    public static void loadRoundedImageWithCorners(Context context, String url, ImageView imageView, 
                                                  int radiusDp, boolean roundTopLeft, 
                                                  boolean roundTopRight, boolean roundBottomLeft, 
                                                  boolean roundBottomRight) {
        // 使用 Glide 变换进行圆角裁剪，支持部分圆角
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(context, radiusDp);
        // Only the corners flagged true are rounded. Unlike loadRoundedImage, an empty url is not
        // intercepted here; it goes to Glide, which shows the placeholder.
        transformation.setRoundedCorners(roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
        
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_img_default)
                .transform(transformation);
        
        Glide.with(context).asBitmap().load(url).apply(requestOptions).into(imageView);
    }

    /**
     * 加载圆角图片并调整尺寸
     */
    public static void loadImageWithSize(Context context, String url, ImageView imageView, int radius,
                                         int width, int height) {
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(context, radius);
        transformation.setRoundedCorners(true, true, true, true);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_img_default)
                .transform(transformation);
        // With an override, the transformation receives these sizes as outWidth and outHeight, so
        // they set the crop ratio. For example, 200 by 100 crops the source to a 2:1 region.
        if (width > 0 && height > 0) {
            requestOptions.override(width, height);
        }
        Glide.with(context).asBitmap().load(url).apply(requestOptions).into(imageView);
    }

    /**
     * 加载圆形图片
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        loadCircleImage(context, url, imageView, R.drawable.img_default);
    }

    /**
     * 加载圆形头像，占位为默认头像
     */
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        loadCircleImage(context, url, imageView, R.drawable.ic_default_head);
    }

    /**
     * Shared by loadCircleImage and loadAvatar, which differ only in the drawable used as
     * placeholder and error image. circleCrop cuts the image to a circle.
     */
    private static void loadCircleImage(Context context, String url, ImageView imageView, int placeholderRes) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .circleCrop();
        Glide.with(context).asBitmap().load(url).apply(requestOptions).into(imageView);
    }

    /**
     * 游戏类型图片
     */
    public static void loadGameTypeImage(Context context, String url, ImageView imageView) {
        // No error drawable is set, so on failure the shape_game_type_bg placeholder remains.
        GameTypeTransformation gameTypeBg = new GameTypeTransformation();
        
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.shape_game_type_bg)
                .transform(gameTypeBg);
        
        Glide.with(context).asBitmap().load(url).apply(requestOptions).into(imageView);
    }

}
