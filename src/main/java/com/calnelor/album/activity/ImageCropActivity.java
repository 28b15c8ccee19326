/*
 * Shows the first image from the shared AlbumConfig in a crop view and delivers the cropped file
 * through static callbacks. onCreate reads the crop settings and decodes the image at reduced size
 * to fit the screen. It then rotates the image to match its EXIF orientation before showing it.
 * Tapping the title bar's right button asks the crop view to save to the configured output file.
 * The crop view reports back through onBitmapSaveComplete or onBitmapSaveError. The back button,
 * the left button and a save error all go through cancelPick, which notifies cancelCallback and
 * clears the static callbacks.
 */
package com.calnelor.album.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.calnelor.album.AlbumCallback;
import com.calnelor.album.AlbumConfig;
import com.calnelor.album.AlbumFile;
import com.calnelor.album.ImageItem;
import com.calnelor.album.R;
import com.calnelor.album.util.ImageRotationUtils;
import com.calnelor.album.widget.CropImageView;
import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.view.TitleBar;

import java.io.File;
import java.util.ArrayList;

/**
 * Description: 图片裁剪
 */
public class ImageCropActivity extends BaseActivity implements CropImageView.OnBitmapSaveCompleteListener {

    /**
     * Intent extra read once in onCreate; a missing extra counts as 0, the file-list result.
     */
    public static final String PAGE_TYPE_KEY = "page_type";
    private TitleBar titleBar;
    private CropImageView cropView;
    private int cropWidth;
    private int cropHeight;
    private boolean freeCrop;
    private Bitmap sourceBitmap;
    private ArrayList<ImageItem> imageItems;
    private AlbumConfig albumConfig;
    // 页面类型 0 返回文件列表 1 返回路径
    private int pageType;
    /**
     * Static, so these outlive any single activity instance; cancelPick nulls cancelCallback plus
     * the callback matching the current pageType.
     */
    public static AlbumCallback<ArrayList<AlbumFile>> multiSelectCallback;
    public static AlbumCallback<String> cancelCallback;
    public static AlbumCallback<String> cropCallback;

    /**
     * 创建一个活动
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);

        pageType = getIntent().getIntExtra(PAGE_TYPE_KEY, 0);

        albumConfig = AlbumConfig.getInstance();
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.ip_photo_crop));
        titleBar.setRightTextResource(getString(R.string.ip_complete));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                cancelPick();
                finish();
            }
        });
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outcome arrives through onBitmapSaveComplete or onBitmapSaveError, because
                // this activity is registered as the crop view's listener just below.
                cropView.saveBitmapToFile(
                        albumConfig.getOutputFile(ImageCropActivity.this),
                        cropWidth,
                        cropHeight,
                        freeCrop);
            }
        });

        cropView = (CropImageView) findViewById(R.id.cv_crop_image);
        cropView.setOnBitmapSaveCompleteListener(this);
        cropWidth = albumConfig.getCropWidth();
        cropHeight = albumConfig.getCropHeight();
        freeCrop = albumConfig.isFreeCrop();

        imageItems = albumConfig.getImageItems();

        // With no items the method returns before any bitmap is decoded, leaving the crop view
        // empty and sourceBitmap null; onDestroy tolerates the null.
        if (imageItems.size() == 0) {
            return;
        }

        // 原图
        String imagePath = imageItems.get(0).path;

        cropView.setFocusStyle(albumConfig.getFocusStyle());//设置中心区域的形状
        cropView.setFocusWidth(albumConfig.getFocusWidth());//设置中心区域的宽度
        cropView.setFocusHeight(albumConfig.getFocusHeight());//设置中心区域的高度

        //将图片解码成Bitmap对象，避免OOM
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels;
        // calculateInSampleSize needs these sizes.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The screen size is the target, e.g. a 4000x3000 photo on a 1080x1920 screen gives 4000 /
        // 1080 = 3.
        opts.inSampleSize = calculateInSampleSize(opts, dm.widthPixels, dm.heightPixels);
        opts.inJustDecodeBounds = false;
        sourceBitmap = BitmapFactory.decodeFile(imagePath, opts);

        // 检测旋转角度
        Bitmap bitmap = cropView.rotate(
                sourceBitmap,
                ImageRotationUtils.getExifRotation(imagePath)
        );
        // The view gets the rotated copy returned by rotate; sourceBitmap keeps the decoded,
        // unrotated bitmap.
        cropView.setImageBitmap(bitmap);
    }

    /**
     * 选取完成
     */
    private void finishWithPath(String resultPath) {
        // pageType 0 wraps the path in a one-element AlbumFile list and pageType 1 passes the bare
        // path. Any other value delivers nothing but still finishes.
        if (pageType == 0) {
            // 以文件列表返回
            ArrayList<AlbumFile> albums = new ArrayList<>();
            AlbumFile file = new AlbumFile();
            file.setPath(resultPath);
            albums.add(file);

            if (multiSelectCallback != null) {
                multiSelectCallback.onAction(albums);
            }
        } else if (pageType == 1) {
            if (cropCallback != null) {
                cropCallback.onAction(resultPath);
            }
        }
        finish();
    }

    /**
     * 取消选取
     */
    private void cancelPick() {
        if (cancelCallback != null) {
            cancelCallback.onAction("User canceled.");
        }
        if (pageType == 0) {
            multiSelectCallback = null;
        } else if (pageType == 1) {
            cropCallback = null;
        }
        cancelCallback = null;
    }

    @Override
    public void onBitmapSaveComplete(File file) {
        // The absolute path of the saved file is handed on to the callback chosen by pageType.
        finishWithPath(file.getAbsolutePath());
    }

    @Override
    public void onBitmapSaveError(File file) {
        // A failed save is handled exactly like a user cancel, so callers see the cancel callback
        // and no result.
        setResult(RESULT_CANCELED);
        cancelPick();
        finish();
    }

    /**
     * 返回键处理
     */
    @Override
    public void onBackPressed() {
        cancelPick();
        finish();
    }

    /**
     * 活动销毁时
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listener set in onCreate so the crop view no longer refers to this activity.
        cropView.setOnBitmapSaveCompleteListener(null);
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap = null;
        }
    }

    /**
     * 计算采样率
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // The longer side is divided by its limit with integer division, e.g. 4000x3000 against
        // 1080x1920 gives 3. A shorter longer side can yield 0, e.g. 1100x1500 gives 1500 / 1920.
        // BitmapFactory treats any value below 1 as 1.
        if (height > reqHeight || width > reqWidth) {
            // Scale by the longer side
            if (width > height) {
                inSampleSize = width / reqWidth;
            } else {
                inSampleSize = height / reqHeight;
            }
        }
        return inSampleSize;
    }
}
