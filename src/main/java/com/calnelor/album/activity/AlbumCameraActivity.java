/*
 * Launches the system camera to write one photo into the app cache and returns its path through
 * static callbacks; it has no layout of its own. onCreate picks the target file and starts the
 * capture, onSaveInstanceState keeps that path across recreation, and onActivityResult reports
 * success or falls back to cancel, clearing both callbacks either way.
 */
package com.calnelor.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.calnelor.album.AlbumCallback;
import com.calnelor.album.R;
import com.calnelor.baselib.view.ToastUtil;

import java.io.File;

/**
 * 拍照：交给系统相机，照片存进缓存目录，路径经 resultCallback 返回。没有界面。
 */
public class AlbumCameraActivity extends Activity {

    private static final int REQUEST_CODE_CAMERA = 1;
    private static final String KEY_FILE_PATH = "file_path";
    // 系统相机经这个 provider 写入照片（它开放了缓存目录）
    private static final String PROVIDER_SUFFIX = ".updateFileProvider";

    /**
     * Set by CameraBuilder.start before the page opens; cleared once the result is delivered.
     */
    public static AlbumCallback<String> resultCallback;
    public static AlbumCallback<String> cancelCallback;

    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated while the camera was open: restore the target path and wait for
        // onActivityResult rather than launching a second capture.
        if (savedInstanceState != null) {
            filePath = savedInstanceState.getString(KEY_FILE_PATH);
            return;
        }
        File root = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File folder = new File(root, "camera");
        folder.mkdirs();
        // A millisecond timestamp keeps names distinct between shots, giving IMG_ followed by the
        // time and .jpg.
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        filePath = file.getAbsolutePath();

        // The authority must match a FileProvider declared in the manifest that covers this cache
        // folder, otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + PROVIDER_SUFFIX, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app access to the content URI so it can write the photo there.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtil.show(R.string.album_camera_unavailable);
            cancel();
            return;
        }
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_FILE_PATH, filePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CAMERA) {
            return;
        }
        File file = filePath == null ? null : new File(filePath);
        // Success needs RESULT_OK and a non-empty file; a missing or zero-length file is handled
        // like a cancel.
        if (resultCode == RESULT_OK && file != null && file.length() > 0) {
            if (resultCallback != null) {
                resultCallback.onAction(filePath);
            }
            resultCallback = null;
            cancelCallback = null;
            finish();
        } else {
            cancel();
        }
    }

    private void cancel() {
        if (cancelCallback != null) {
            cancelCallback.onAction("User canceled.");
        }
        resultCallback = null;
        cancelCallback = null;
        finish();
    }
}
