/*
 * Lets the user take a photo through the album library's camera or, when allowed, record a short
 * video with whatever app handles video capture, then returns the result to the caller and
 * finishes. Recording spans three steps that share the videoPath field. recordVideo picks a file
 * in the cache and stores its path. The camera app writes into that file through a FileProvider
 * URI. onActivityResult checks the file, saves a thumbnail beside it and sets the result.
 * videoPath is kept in the instance state, so the path survives if the activity is recreated while
 * the camera app is in front.
 */
package com.milelia.gameplatform.module.circle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.calnelor.album.Album;
import com.calnelor.album.AlbumCallback;
import com.calnelor.baselib.util.BitmapUtils;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.album.ui.AlbumVideoPreviewActivity;
import com.milelia.gameplatform.base.activity.BaseActivity;

import java.io.File;

/**
 * 拍摄：拍照，或在 is_can_record_video 为 true 时录一段视频（10 秒内）。拍照交给相册的相机；
 * 录像交给系统相机，视频存进缓存目录，再取一帧存为缩略图。
 * 结果码 1000 返回视频（TAKE_VIDEO_PATH、TAKE_VIDEO_IMG_PATH），1001 返回照片（TAKE_PHOTO_PATH）。
 */
public class RecordVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read in onCreate with a default of true, so recording is offered unless the caller
     * explicitly passes false.
     */
    public static final String IS_CAN_RECORD_VIDEO = "is_can_record_video";
    public static final String TAKE_PHOTO_PATH = "TAKE_PHOTO_PATH";
    public static final int TAKE_PHOTO_CODE = 1001;

    /**
     * Only results with this request code are handled in onActivityResult; the photo path arrives
     * through the album callback instead.
     */
    private static final int REQUEST_CODE_VIDEO = 1;
    /**
     * Bundle key under which videoPath is kept across recreation.
     */
    private static final String KEY_VIDEO_PATH = "video_path";
    // 系统相机经这个 provider 写入视频（它开放了缓存目录）
    private static final String PROVIDER_SUFFIX = ".updateFileProvider";
    // 发布的视频不能超过 10 秒
    private static final int VIDEO_DURATION_LIMIT = 10;

    /**
     * Null until a capture is launched; it is set only after resolveActivity finds an app, so a
     * failed launch leaves the previous value in place.
     */
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video);
        // Non-null only when the activity is recreated, for example while the camera app was in
        // front; restoring here lets onActivityResult find the file.
        if (savedInstanceState != null) {
            videoPath = savedInstanceState.getString(KEY_VIDEO_PATH);
        }

        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.record_title));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_take_photo).setOnClickListener(this);
        View recordView = findViewById(R.id.tv_record_video);
        recordView.setOnClickListener(this);
        // 已选了图片时不能再录视频
        recordView.setVisibility(getIntent().getBooleanExtra(IS_CAN_RECORD_VIDEO, true) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_VIDEO_PATH, videoPath);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_take_photo:
                takePhoto();
                break;
            case R.id.tv_record_video:
                recordVideo();
                break;
        }
    }

    /**
     * 拍照，照片路径以结果码 1001 返回
     */
    private void takePhoto() {
        Album.camera(this).image().onResult(new AlbumCallback<String>() {
            @Override
            public void onAction(@NonNull String path) {
                Intent data = new Intent();
                data.putExtra(TAKE_PHOTO_PATH, path);
                setResult(TAKE_PHOTO_CODE, data);
                finish();
            }
        }).start();
    }

    private void recordVideo() {
        // getExternalCacheDir can return null when external storage is unavailable, so the
        // internal cache is the fallback.
        File root = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File folder = new File(root, "video");
        // The return value is ignored; mkdirs returns false when the folder already exists, which
        // is the normal case after the first recording.
        folder.mkdirs();
        // The .mp4 suffix matters: onActivityResult replaces it to name the thumbnail.
        File file = new File(folder, "VID_" + System.currentTimeMillis() + ".mp4");

        // getUriForFile throws IllegalArgumentException if the provider's configured paths do not
        // cover this file.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + PROVIDER_SUFFIX, file);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, VIDEO_DURATION_LIMIT);
        // A quality of 1 asks the camera app for high quality; 0 would mean low.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // These grants let the camera app read and write the content URI without holding storage
        // permission itself.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Checking first avoids an ActivityNotFoundException from startActivityForResult when no
        // app handles video capture.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtil.show(this, getString(R.string.album_camera_unavailable), Toast.LENGTH_SHORT);
            return;
        }
        videoPath = file.getAbsolutePath();
        startActivityForResult(intent, REQUEST_CODE_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A zero length covers both a missing file (length returns 0) and a camera app that
        // reported OK without writing anything.
        if (requestCode != REQUEST_CODE_VIDEO || resultCode != RESULT_OK || videoPath == null || new File(videoPath).length() == 0) {
            return;
        }
        // 视频的缩略图存在视频旁边
        Bitmap thumbnail = BitmapUtils.getVideoThumbnailFromMediaStore(videoPath);
        // The regex is anchored at the end, so only a trailing .mp4 changes:
        // /cache/video/VID_123.mp4 becomes /cache/video/VID_123.png.
        File imgFile = new File(videoPath.replaceFirst("\\.mp4$", ".png"));
        // If thumbnail creation or saving fails, no result is set and the activity stays open with
        // a toast, so the user can record again.
        if (thumbnail == null || !BitmapUtils.saveBitmapToFile(thumbnail, imgFile)) {
            ToastUtil.show(this, getString(R.string.record_video_error), Toast.LENGTH_SHORT);
            return;
        }
        Intent result = new Intent();
        result.putExtra(AlbumVideoPreviewActivity.TAKE_VIDEO_PATH, videoPath);
        result.putExtra(AlbumVideoPreviewActivity.TAKE_VIDEO_IMG_PATH, imgFile.getAbsolutePath());
        // The custom result code, not RESULT_OK, tells the caller that a video came back rather
        // than a photo.
        setResult(AlbumVideoPreviewActivity.TAKE_VIDEO_CODE, result);
        finish();
    }
}
