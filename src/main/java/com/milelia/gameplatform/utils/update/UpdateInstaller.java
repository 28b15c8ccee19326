/*
 * Downloads an APK to a file, checks or asks for the permission to install packages, and starts
 * the system installer. with(), url(), path() and callback() set up one download; start() wraps
 * the caller's callback in the download task's callback, runs the request on a new thread and
 * posts success and failure to the main thread. The running call and its callback are kept in
 * static fields under the class lock, so a new start or cancelDownload from any instance stops the
 * previous download. The permission and install helpers are static and do not depend on the
 * download.
 */
package com.milelia.gameplatform.utils.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.milelia.gameplatform.utils.update.download.DownloadTask;
import com.milelia.gameplatform.utils.update.download.ProgressResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 应用内更新：下载 APK（进度回到主线程）、检查/申请“安装未知应用”权限、调起系统安装。
 * Only one download runs at a time; cancelDownload stops it.
 */
public class UpdateInstaller {
    /**
     * Authority of MNUpdateApkFileProvider in the manifest.
     */
    private static final String PROVIDER_SUFFIX = ".updateFileProvider";
    private static final String PERMISSION_FRAGMENT_TAG = "update_install_permission";

    /**
     * Carries results from the download thread over to the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The running call and its caller's callback; they are read and written only while holding the
     * class lock, which cancelDownload also takes because it is static synchronized.
     */
    private static Call currentCall;
    private static DownloadCallback runningCallback;

    private final Context context;
    private final DownloadTask task = new DownloadTask();
    private String path;
    private DownloadCallback callback;

    private UpdateInstaller(Context context) {
        // Only the application context is kept, so a builder held by a running download keeps no
        // Activity alive.
        this.context = context.getApplicationContext();
    }

    public static UpdateInstaller with(Context context) {
        return new UpdateInstaller(context);
    }

    public UpdateInstaller url(String url) {
        task.setUrl(url);
        return this;
    }

    public UpdateInstaller path(String path) {
        this.path = path;
        return this;
    }

    public UpdateInstaller callback(DownloadCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 开始下载；回调都在主线程
     */
    public void start() {
        final DownloadCallback callback = this.callback;
        // path must be set before start, because new File(null) throws NullPointerException.
        final File file = new File(path);
        // 进度由 ProgressResponseBody 报到主线程
        task.setCallback(new com.milelia.gameplatform.utils.update.download.DownloadCallback() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(String path) {
                if (callback != null) {
                    callback.onComplete(path);
                }
            }

            @Override
            public void onProgress(long current, long total, boolean done) {
                // Progress is dropped while the total size is unknown (0 or less). The argument
                // order also flips: the caller receives onLoading(total, current).
                if (callback != null && total > 0) {
                    callback.onLoading(total, current);
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFail(new Exception(msg));
                }
            }
        });
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    return response.newBuilder()
                            .body(new ProgressResponseBody(response.body(), task.getCallback()))
                            .build();
                })
                .build();
        final Call call = client.newCall(new Request.Builder().url(task.getUrl()).build());
        // Any running download is cancelled before this one is recorded. cancelDownload takes the
        // same class monitor, and Java locks are reentrant, so the nested call does not block.
        synchronized (UpdateInstaller.class) {
            cancelDownload();
            currentCall = call;
            runningCallback = callback;
        }
        // onStart runs right away on the thread that called start, before the download thread
        // exists.
        task.getCallback().onStart();
        new Thread(() -> {
            try (Response response = call.execute()) {
                // A reply outside 2xx becomes an exception, so it takes the failure path and
                // nothing is written into the file.
                if (!response.isSuccessful()) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                // Missing parent folders are created, and an existing file at path is overwritten.
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                // Success is posted only after both streams are closed, so the file is complete
                // when onComplete receives its path.
                mainHandler.post(() -> task.getCallback().onSuccess(file.getAbsolutePath()));
            } catch (Exception e) {
                // 取消也会让 execute 抛出异常，取消的回调由 cancelDownload 发出
                if (!call.isCanceled()) {
                    mainHandler.post(() -> {
                        if (callback != null) {
                            callback.onFail(e);
                        }
                    });
                }
            } finally {
                synchronized (UpdateInstaller.class) {
                    // Only the call that is still current clears the fields, so a download that
                    // has been replaced does not wipe the entries of the newer one.
                    if (currentCall == call) {
                        currentCall = null;
                        runningCallback = null;
                    }
                }
            }
        }).start();
    }

    /**
     * 取消正在进行的下载（没有下载时什么也不做）
     */
    public static synchronized void cancelDownload() {
        // Nothing happens when no download is running or it is already cancelled. The callback is
        // taken and cleared under the lock, so onCancel is posted only once.
        if (currentCall != null && !currentCall.isCanceled()) {
            currentCall.cancel();
            currentCall = null;
            final DownloadCallback callback = runningCallback;
            runningCallback = null;
            if (callback != null) {
                mainHandler.post(callback::onCancel);
            }
        }
    }

    /**
     * 8.0 起安装 APK 需要“安装未知应用”权限
     */
    public static void checkInstallPermission(Activity activity, PermissionCallback callback) {
        // Below Android 8.0 no such permission exists, so it counts as granted; the callback runs
        // at once on the calling thread.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || activity.getPackageManager().canRequestPackageInstalls()) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    /**
     * 打开本应用的“安装未知应用”设置页，返回后再检查一次
     */
    public static void requestInstallPermission(Activity activity, PermissionCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            callback.onGranted();
            return;
        }
        // The activity must be a FragmentActivity. commitNow attaches the headless fragment before
        // startActivityForResult is called on it, because that call needs the fragment attached,
        // and the settings page's result then comes back to that fragment.
        PermissionFragment fragment = new PermissionFragment();
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, PERMISSION_FRAGMENT_TAG)
                .commitNow();
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.getPackageName()));
        fragment.startActivityForResult(intent, PermissionFragment.REQUEST_CODE);
    }

    /**
     * 调起系统安装界面；7.0 起文件经 MNUpdateApkFileProvider 交出
     */
    public static void install(Context context, String path, InstallCallback callback) {
        try {
            File file = new File(path);
            Uri uri;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android 7.0 a file URI cannot be handed to another app, so the file is
                // shared through the FileProvider whose authority is the package name plus
                // PROVIDER_SUFFIX. That authority must match the manifest and cover the folder of
                // path; otherwise getUriForFile throws and onFail is called.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + PROVIDER_SUFFIX, file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK lets a non-Activity context, such as the application context, start the
            // installer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // onSuccess only means the installer screen was started, not that the package was
            // installed.
            callback.onSuccess();
        } catch (Exception e) {
            callback.onFail(e);
        }
    }

    /**
     * Waits for the settings page opened by requestInstallPermission and reports what the user
     * chose, then removes itself.
     */
    public static class PermissionFragment extends Fragment {
        static final int REQUEST_CODE = 1099;
        PermissionCallback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // The result code is not used; the permission itself is read again from the package
            // manager below.
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            checkInstallPermission(requireActivity(), callback);
            // Clearing the callback keeps a repeated result from reporting twice.
            // commitAllowingStateLoss lets the removal go through even after the activity's state
            // has been saved.
            callback = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * onLoading takes the total size first and then the bytes read so far.
     */
    public interface DownloadCallback {
        void onStart();

        void onComplete(String path);

        void onLoading(long total, long current);

        void onFail(Exception e);

        void onCancel();
    }

    public interface InstallCallback {
        void onSuccess();

        void onFail(Exception e);
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
