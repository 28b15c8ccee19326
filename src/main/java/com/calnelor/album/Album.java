/*
 * Entry point that builds choosers: image() and album() capture the context and a function code,
 * then hand both to a MultipleImageChooser through multipleChoice() or choice(), while camera()
 * skips the Album instance and goes straight to a CameraBuilder.
 */
package com.calnelor.album;

import android.content.Context;

import com.calnelor.album.api.MultipleImageChooser;
import com.calnelor.album.builder.CameraBuilder;

/**
 * 相册入口：
 * Album.image(context).multipleChoice().columnCount(3).selectCount(6).onResult(...).start() 选图，
 * Album.camera(context).image().onResult(...).start() 拍照。
 */
public class Album {

    // 只选图片
    public static final int FUNCTION_IMAGE = 0;
    // 图片和视频
    public static final int FUNCTION_ALBUM = 2;

    private Context context;
    private int function;

    /**
     * Private so callers go through image() or album(), which fix the function code passed on to
     * every chooser built from this instance.
     */
    private Album(Context context, int function) {
        this.context = context;
        this.function = function;
    }

    /**
     * 从相册选图片
     */
    public static Album image(Context context) {
        return new Album(context, FUNCTION_IMAGE);
    }

    /**
     * 从相册选图片和视频
     */
    public static Album album(Context context) {
        return new Album(context, FUNCTION_ALBUM);
    }

    /**
     * 拍照
     */
    public static CameraBuilder camera(Context context) {
        return new CameraBuilder(context);
    }

    /**
     * 多选
     */
    public MultipleImageChooser multipleChoice() {
        return new MultipleImageChooser(context, function, true);
    }

    /**
     * 单选：点一下即选中返回
     */
    public MultipleImageChooser choice() {
        return new MultipleImageChooser(context, function, false);
    }
}
