/*
 * Lifecycle hooks for a download; onProgress is called on the main thread with bytes read, total
 * length and a done flag.
 */
package com.milelia.gameplatform.utils.update.download;

public abstract class DownloadCallback {
    public abstract void onStart();

    public abstract void onSuccess(String path);

    public abstract void onProgress(long current, long total, boolean done);

    public abstract void onFinish();

    public abstract void onError(String msg);
}
