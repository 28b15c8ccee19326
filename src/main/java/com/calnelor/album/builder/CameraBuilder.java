/*
 * Collects the callbacks for one camera capture and opens AlbumCameraActivity. start copies them
 * into that activity's static fields before sending the intent, so onResult and onCancel must be
 * called before start, and a later start replaces the callbacks of an earlier one.
 */
package com.calnelor.album.builder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calnelor.album.AlbumCallback;
import com.calnelor.album.activity.AlbumCameraActivity;

/**
 * 拍照的设置，start() 打开相机，照片路径经 onResult 返回
 */
public class CameraBuilder {

    private Context context;
    private AlbumCallback<String> resultCallback;
    private AlbumCallback<String> cancelCallback;

    public CameraBuilder(Context context) {
        this.context = context;
    }

    /**
     * 拍图片
     */
    public CameraBuilder image() {
        // Returns the builder as it is; no field is set, so start behaves the same whether or not
        // this is called.
        return this;
    }

    public CameraBuilder onResult(AlbumCallback<String> callback) {
        this.resultCallback = callback;
        return this;
    }

    public CameraBuilder onCancel(AlbumCallback<String> callback) {
        this.cancelCallback = callback;
        return this;
    }

    public void start() {
        AlbumCameraActivity.resultCallback = resultCallback;
        AlbumCameraActivity.cancelCallback = cancelCallback;
        Intent intent = new Intent(context, AlbumCameraActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
