/*
 * Holds one process-wide set of crop settings that callers fill in before opening the crop page
 * and that the page reads back. getInstance creates the single instance lazily, so every caller
 * shares the same image list, output size, frame style and frame size. Values persist until
 * changed and are not reset between crops. getOutputFile picks the folder where cropped results
 * are written.
 */
package com.calnelor.album;

import android.content.Context;
import android.content.res.Resources;

import com.calnelor.album.widget.CropImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * 裁剪页的设置：待裁剪的图片、裁剪框和输出大小，打开 ImageCropActivity 之前设置
 */
public class AlbumConfig {

    private static AlbumConfig instance;

    private ArrayList<ImageItem> imageItems = new ArrayList<>();
    // 输出图片的宽高
    private int cropWidth = 800;
    private int cropHeight = 800;
    // 为 true 时按裁剪框原大小输出，不缩放到 cropWidth x cropHeight
    private boolean freeCrop = false;
    private CropImageView.Style focusStyle = CropImageView.Style.RECTANGLE;
    // 裁剪框宽高，默认 280dp
    private int focusWidth = (int) (280 * Resources.getSystem().getDisplayMetrics().density);
    /**
     * Starts equal to focusWidth, so the default frame is square.
     */
    private int focusHeight = focusWidth;

    public static AlbumConfig getInstance() {
        if (instance == null) {
            synchronized (AlbumConfig.class) {
                if (instance == null) {
                    instance = new AlbumConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 裁剪结果存放的文件夹
     */
    public File getOutputFile(Context context) {
        // Prefers the app's external cache and falls back to the internal cache when
        // getExternalCacheDir returns null.
        File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File folder = new File(root, "crop");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    public ArrayList<ImageItem> getImageItems() {
        return imageItems;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list are seen
     * here.
     */
    public void setImageItems(ArrayList<ImageItem> imageItems) {
        this.imageItems = imageItems;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public void setCropSize(int cropWidth, int cropHeight) {
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
    }

    public boolean isFreeCrop() {
        return freeCrop;
    }

    public void setFreeCrop(boolean freeCrop) {
        this.freeCrop = freeCrop;
    }

    public CropImageView.Style getFocusStyle() {
        return focusStyle;
    }

    public void setFocusStyle(CropImageView.Style focusStyle) {
        this.focusStyle = focusStyle;
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public void setFocusSize(int focusWidth, int focusHeight) {
        this.focusWidth = focusWidth;
        this.focusHeight = focusHeight;
    }
}
