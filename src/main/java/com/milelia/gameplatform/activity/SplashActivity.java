/*
 * Acts as the launch screen. It first asks UserPresenter for a version check and handles each
 * reply in onModelLoaded. If the reply offers an update, it shows a dialog that downloads the APK
 * through UpdateInstaller, installs a file already on disk, or opens the link in a browser. If
 * there is no update, it asks for the first-screen banner, shows it under a countdown with skip
 * text, and then opens MainActivity. The dialog listener and the download callback share apkPath,
 * isDownloading, isDownloaded and updateDialog. A deep link with host "opencrowdpage" opens
 * MainActivity with the link's projectId.
 */
package com.milelia.gameplatform.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.calnelor.baselib.activity.BaseFragmentActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.util.ActivityStack;
import com.calnelor.baselib.util.DeviceInfo;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.model.FirstScreenBannerModel;
import com.milelia.gameplatform.module.user.model.VersionModel;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;
import com.calnelor.baselib.util.BitmapUtils;
import com.milelia.gameplatform.utils.NetworkUtils;
import com.milelia.gameplatform.utils.update.UpdateInstaller;
import com.milelia.gameplatform.view.ConfirmDialog;

import java.math.BigDecimal;

public class SplashActivity extends BaseFragmentActivity {

    /**
     * Built from the version code in onModelLoaded, replaced by the path the installer reports in
     * onComplete, and deleted after a failed, cancelled or skipped download.
     */
    private String apkPath = null;
    /**
     * When true, refusing the install permission or skipping the update exits the whole activity
     * stack instead of opening MainActivity.
     */
    private boolean isNeedForceUpgrade;
    private int isInternalSetup;  // 1 -- 应用内安装，其他 -- 打开下载链接
    /**
     * Stops downloadApk from starting a second download while one is running. Fail, cancel and
     * complete set it back to false, and onDestroy reads it.
     */
    private boolean isDownloading = false;
    /**
     * Chooses the dialog's positive label, and whether a positive click downloads the file or
     * installs it.
     */
    private boolean isDownloaded = false;
    private String updateApkUrl;
    /**
     * Starts empty and is replaced by the deep link's projectId query parameter, which can be null
     * when that parameter is absent.
     */
    private String projectId = "";

    private ImageView splashImage;
    private TextView skipText;

    /**
     * Set when the banner reply arrives. The image click handler checks it and its nested fields
     * for null before use.
     */
    private FirstScreenBannerModel bannerModel;
    private ConfirmDialog updateDialog;
    private RxPermissions rxPermissions;
    /**
     * Kept so that every path leaving the screen can cancel it. Because cancelCountDown also nulls
     * the field, calling it again does nothing.
     */
    private CountDownTimer countDownTimer;
    private UserPresenter presenter;

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The empty body stops super from running, so the back key does nothing here. The user leaves
     * only through skip, the banner, the timer or the update dialog.
     */
    @Override
    public void onBackPressed() {

    }

    //精确除法，四舍五入，保留 scalc 位小数。
    public static float divideToFloat(long dividend, long divisor, int scalc) {
        if (scalc < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Building from the decimal string keeps the long's exact value in the BigDecimal.
        BigDecimal b1 = new BigDecimal(Long.toString(dividend));
        BigDecimal b2 = new BigDecimal(Long.toString(divisor));
        return b1.divide(b2, scalc, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 后台下载app
     */
    private synchronized void downloadApk() {
        if (TextUtils.isEmpty(updateApkUrl)) {
            return;
        }
        LogUtils.d("ttt", "downloadApk updateApkUrl = " + updateApkUrl);
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (!isDownloading) {
                isDownloading = true;
                // Switches the dialog to its downloading state before the request begins; onStart
                // does the same once the installer reports that it has started.
                updateDialog.startDownloading();
                UpdateInstaller.with(this)
                        .url(updateApkUrl)
                        .path(apkPath)
                        .callback(downloadCallback)
                        .start();
            }
        } else {
            isDownloading = false;
            ToastUtil.show(R.string.net_error);
        }
    }

    /**
     * Created in onCreate, before any dialog click can start a download, and nulled in onDestroy.
     */
    private UpdateInstaller.DownloadCallback downloadCallback;

    private void initDownloadCallback() {
        downloadCallback = new UpdateInstaller.DownloadCallback() {
            @Override
            public void onFail(Exception e) {
                // Clears both flags, deletes the partial file and resets progress, so the next
                // positive click starts a fresh download.
                isDownloaded = false;
                LogUtils.d("ttt", "InstallUtils onFail e" + e.getMessage());
                ToastUtil.show(R.string.download_fail);
                updateDialog.showDownloadFailed();
                BitmapUtils.deleteFile(apkPath);
                updateDialog.setProgress("0");
                isDownloading = false;
            }

            @Override
            public void onCancel() {
                isDownloaded = false;
                LogUtils.d("ttt", "InstallUtils cancle");
                // 下载被取消时的回调
                BitmapUtils.deleteFile(apkPath);
                updateDialog.setProgress("0");
                isDownloading = false;
            }

            @Override
            public void onLoading(long total, long current) {
                // 下载中的进度回调
                int progress = (int) (divideToFloat(current, total, 2) * 100);
                LogUtils.d("ttt", "InstallUtils onLoading current = " + current + ",total = " + total + ",progress = " + progress);
                updateDialog.setProgress(String.valueOf(progress));
            }

            @Override
            public void onComplete(String path) {
                // 下载成功时的回调
                LogUtils.d("ttt", "InstallUtils onComplete");
                // Later install calls use this path, not the one computed from the version code.
                apkPath = path;
                updateDialog.setProgress("100");
                updateDialog.showDownloadComplete();
                isDownloaded = true;
                // The install check starts right after the download. isDownloading is cleared only
                // after that call returns.
                checkInstallAndInstall();
                isDownloading = false;
            }

            @Override
            public void onStart() {
                // 下载开始时的回调
                LogUtils.d("ttt", "InstallUtils onStart");
                // Guarded because this callback can run while updateDialog is still null.
                if (updateDialog != null) {
                    updateDialog.setProgress("0");
                    updateDialog.startDownloading();
                    isDownloading = true;
                }
            }
        };
    }


    /**
     * Installs straight away when UpdateInstaller reports the unknown-sources permission as
     * granted. Otherwise it shows an alert whose settings button requests that permission.
     * Granting it installs the APK, and refusing it closes the update dialog and then exits or
     * opens MainActivity, depending on isNeedForceUpgrade. The alert's cancel button only closes
     * the alert and leaves the update dialog open.
     */
    private void checkInstallAndInstall() {
        UpdateInstaller.checkInstallPermission(this, new UpdateInstaller.PermissionCallback() {
            @Override
            public void onGranted() {
                installApk(apkPath);
            }

            @Override
            public void onDenied() {
                new AlertDialog.Builder(SplashActivity.this)
                        .setTitle("温馨提示")
                        .setMessage("必须授权才能安装APK，请设置允许安装")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 请求安装未知应用来源的权限
                                UpdateInstaller.requestInstallPermission(SplashActivity.this, new UpdateInstaller.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        installApk(apkPath);
                                    }

                                    @Override
                                    public void onDenied() {
                                        updateDialog.dismiss();
                                        if (isNeedForceUpgrade) {
                                            ActivityStack.getInstance().exit();
                                        } else {
                                            startMainActivity();
                                        }
                                    }
                                });
                            }
                        })
                        .create()
                        .show();
            }
        });
    }

    /**
     * If the install fails, it falls back to opening the download URL in the system browser. If it
     * succeeds, it exits every activity in ActivityStack and then shows the installing toast.
     */
    private void installApk(String apkPath) {
        UpdateInstaller.install(this, apkPath, new UpdateInstaller.InstallCallback() {
            @Override
            public void onFail(Exception e) {
                LogUtils.d("ttt", "installApk onFail e = " + e.getMessage());
                ToastUtil.show(R.string.install_failed);
                AppUtils.openInSystemBrowser(SplashActivity.this, updateApkUrl);
            }

            @Override
            public void onSuccess() {
                ActivityStack.getInstance().exit();
                ToastUtil.show(R.string.installing_apk);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        transparentStatusBar = true;
        super.onCreate(savedInstanceState);
        // When this returns true finish has been called, so the rest of onCreate is skipped.
        if (finishIfDuplicateLauncher()) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LogUtils.e("SplashActivity onCreate");
        setContentView(R.layout.activity_splash);
        splashImage = findViewById(R.id.iv_splash);
        skipText = findViewById(R.id.tv_time_count);
        presenter = new UserPresenter(this);
        rxPermissions = new RxPermissions(this);
        // Starts the whole flow; the reply arrives in onModelLoaded, or in onError if the request
        // fails.
        presenter.checkVersion(DeviceInfo.getVersionName(), 1);
        initDownloadCallback();
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops rapid repeat taps, so MainActivity is not started twice.
                if (!AppUtils.isFastClick()) {
                    startMainActivity();
                }
            }
        });
        splashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isFastClick() && bannerModel != null && bannerModel.data != null && bannerModel.data.banner != null) {
                    startBannerActivity();
                }
            }
        });

        // Only the host "opencrowdpage" is acted on; any other deep link host falls through to the
        // normal splash flow.
        Uri data = getIntent().getData();
        if (data != null && data.getHost() != null) {
            LogUtils.d("deeplink", "host = " + data.getHost());
            if (data.getHost().equals("opencrowdpage")) {
                String param = data.getQueryParameter("projectId");
                projectId = param;
                LogUtils.d("deeplink", "SplashActivity onCreate projectId = " + projectId);
                // When the stack is not empty, the activity at index 1 is finished if it exists,
                // and then MainActivity opens with the project id.
                int count = ActivityStack.getInstance().getActivityCount();
                if (count >= 1) {
                    Activity preActivity = ActivityStack.getInstance().getActivity(1);
                    if (preActivity != null) {
                        preActivity.finish();
                    }
                }
                startProjectActivity();
            }
        }
    }

    /**
     * Returns true, after calling finish, only when this activity is not the task root and was
     * started by a launcher MAIN intent. In every other case it returns false.
     */
    private boolean finishIfDuplicateLauncher() {
        if (!isTaskRoot()) {
            // Android launched another instance of the root activity into an existing task
            //  so just quietly finish and go away, dropping the user back into the activity
            //  at the top of the stack (ie: the last state of this task)
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return true;
            }
        }
        return false;

    }

    /**
     * Cancels any running download and deletes its file before leaving, so a partial APK is not
     * left behind.
     */
    private void skipUpdate() {
        updateDialog.dismiss();
        UpdateInstaller.cancelDownload();
        BitmapUtils.deleteFile(apkPath);
        if (isNeedForceUpgrade) {
            ActivityStack.getInstance().exit();
        } else {
            startMainActivity();
        }
    }

    /**
     * The timer is cancelled first, so its onFinish cannot open MainActivity a second time.
     */
    private void startMainActivity() {
        cancelCountDown();

        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Turns banner types 0 to 4 into a redirect_type and link_url extra; type 2 also passes the
     * path as wx_path_url. For example, type 1 sends redirect_type 1 with the banner's link. Any
     * other type sends no extras, so MainActivity opens plainly.
     */
    private void startBannerActivity() {
        cancelCountDown();
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        int type = bannerModel.data.banner.type;
        if (type == 0) {
            intent.putExtra("redirect_type", 0);
            intent.putExtra("link_url", bannerModel.data.banner.newId);
        } else if (type == 1) {
            intent.putExtra("redirect_type", 1);
            intent.putExtra("link_url", bannerModel.data.banner.link);
        } else if (type == 2) {
            intent.putExtra("redirect_type", 2);
            intent.putExtra("link_url", bannerModel.data.banner.wxMiniProgramId);
            intent.putExtra("wx_path_url", bannerModel.data.banner.path);
        } else if (type == 3) {
            intent.putExtra("redirect_type", 3);
            intent.putExtra("link_url", bannerModel.data.banner.sellerId);
        } else if (type == 4) {
            intent.putExtra("redirect_type", 4);
            intent.putExtra("link_url", bannerModel.data.banner.projectId);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Adds project_id only when the value is neither empty nor "undefined". If projectId is null,
     * equals throws NullPointerException, the catch swallows it, and MainActivity opens without
     * the extra.
     */
    private void startProjectActivity() {
        cancelCountDown();
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        try {
            if (!projectId.equals("undefined") && !TextUtils.isEmpty(projectId)) {
                intent.putExtra("project_id", projectId);
                LogUtils.d("deeplink", "startMainActivity projectId = " + projectId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 如果栈中存在该实例，就清理该实例之上的所有实例并将该实例置顶
        startActivity(intent);
        finish();
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        // A VersionModel with cd 0 leads to the update dialog. A VersionModel with any other cd
        // moves on to the banner request.
        if (model.cd == 0) {
            if (model instanceof VersionModel) {
                VersionModel versionModel = (VersionModel) model;
                updateApkUrl = versionModel.data.url;
                String updateVersionCode = versionModel.data.latest_version;
                String updateLogMessage = versionModel.data.message;
                isNeedForceUpgrade = versionModel.data.need_force_upgrade;
                isInternalSetup = versionModel.data.internal_setup;
                // The skip text is hidden while the update dialog is up.
                skipText.setVisibility(View.GONE);
                BitmapUtils.saveVersion(this, updateVersionCode);
                apkPath = BitmapUtils.getApkPath(this, updateVersionCode);
                // A file left from an earlier download counts as done when it matches the reported
                // file_size, which switches the button to install.
                isDownloaded = BitmapUtils.isDownloaded(apkPath, versionModel.data.file_size);
                String positive;
                if (isDownloaded) {
                    positive = getString(R.string.click_install);
                } else {
                    positive = getString(R.string.dialog_notify_positive);
                }
                updateDialog = new ConfirmDialog(this, getString(R.string.have_new_version),
                        getString(R.string.version_coode_number) + updateVersionCode, updateLogMessage,
                        positive, getString(R.string.dialog_notify_negative), !isNeedForceUpgrade);

                updateDialog.setUpdateDialogListener(new ConfirmDialog.UpdateDialogListener() {
                    @Override
                    @SuppressLint("CheckResult")
                    public void onPositive(String updateLogMessage) {
                        // When internal_setup is 1, the click asks for storage permission and then
                        // downloads, or installs straight away if the file is already downloaded.
                        // Any other value opens the URL in the system browser.
                        if (!AppUtils.isFastClick()) {
                            if (isInternalSetup == 1) {
                                if (!isDownloaded) {
                                    rxPermissions
                                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            .subscribe(granted -> {
                                                if (granted) {
                                                    LogUtils.d("ttt", "onPositive downloadApk updateApkUrl = ");
                                                    downloadApk();
                                                } else {
                                                    ToastUtil.show("您需要开启存储权限");
                                                }
                                            });
                                } else {
                                    checkInstallAndInstall();
                                }
                            } else {
                                AppUtils.openInSystemBrowser(SplashActivity.this, updateApkUrl);
                            }
                        }

                    }

                    @Override
                    public void onNegative() {
                        // Same exit path as declining a forced update: exit the app when forced,
                        // otherwise open MainActivity.
                        skipUpdate();
                    }
                });
                updateDialog.show();

            } else if (model instanceof FirstScreenBannerModel) {
                // A banner with an image shows the skip text, loads the image and starts the
                // countdown. A banner without an image goes straight to MainActivity.
                bannerModel = (FirstScreenBannerModel) model;
                // A null banner is treated the same as a banner without an image.
                if (bannerModel.data.banner != null && !TextUtils.isEmpty(bannerModel.data.banner.imgUrl)) {
                    skipText.setVisibility(View.VISIBLE);
                    ImageLoader.loadImageWithoutPlaceholder(this, bannerModel.data.banner.imgUrl, splashImage);
                } else {
                    skipText.setVisibility(View.GONE);
                }

                if (bannerModel.data.banner != null && !TextUtils.isEmpty(bannerModel.data.banner.imgUrl)) {
                    startCountDown();
                } else {
                    startMainActivity();
                }
            }
        } else {
            if (model instanceof VersionModel) {
                LogUtils.i("version", "已经是最新版本");
                // The banner is requested only on this path, so after an update dialog is shown
                // the banner never appears.
                presenter.getFirstScreenBanner();
            }
        }
    }

    private void startCountDown() {
        cancelCountDown();
        // Counts down from 3500 ms and ticks each second. An exact 3500 or 3000 shows 3s, 1001 to
        // 2000 shows 2s, and 0 to 1000 shows 1s. Other values, such as 2500, leave the current
        // text unchanged.
        countDownTimer = new CountDownTimer(3500, 1000) {
            @Override
            public void onTick(long l) {
                if (l == 3500 || l == 3000) {
                    skipText.setText("跳过 3s");
                } else if ((l >= 0 && l <= 1000)) {
                    skipText.setText("跳过 1s");
                } else if (l > 1000 && l <= 2000) {
                    skipText.setText("跳过 2s");
                }
            }

            @Override
            public void onFinish() {
                // startMainActivity cancels again, which does nothing because the field is already
                // null.
                cancelCountDown();
                skipText.setText("跳过 1s");
                startMainActivity();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        startMainActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountDown();
        // Cancelling the download this screen started keeps it from holding on to this activity
        // after destroy; a duplicate splash finishing at once must not stop another one's download.
        if (isDownloading) {
            UpdateInstaller.cancelDownload();
        }
        downloadCallback = null;
    }
}
