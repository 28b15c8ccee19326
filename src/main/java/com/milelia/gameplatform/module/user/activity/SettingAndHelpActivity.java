/*
 * Settings screen that lists account, cache, version, feedback and notification rows and routes
 * every tap through one click handler. onCreate binds the views, reads an optional user record and
 * version-update extras from the launching intent, and measures the image caches. onResume
 * refreshes the notification row. Rows that need an account send signed-out users to the login
 * screen instead. Cache clearing runs on a worker thread and reports back through a main-thread
 * handler that onDestroy detaches, while a successful LoginOutModel reply ends the third-party
 * authorization, the IM session and the local user data, then closes the screen.
 */
package com.milelia.gameplatform.module.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.calnelor.baselib.activity.BaseFragmentActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.message.api.UserPresenter;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.utils.FileSizeUtils;
import com.calnelor.baselib.util.BitmapUtils;
import com.milelia.gameplatform.model.eventbus.LoginUserInfoUpdateNotify;
import com.milelia.gameplatform.module.crowdfunding.activity.ShippingAddressActivity;
import com.milelia.gameplatform.module.user.model.LoginOutModel;
import com.milelia.gameplatform.module.user.model.UserData;
import com.milelia.gameplatform.view.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Map;

public class SettingAndHelpActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in onCreate: a non-empty version extra puts the version row into
     * update mode, and url is what the update dialog opens.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_VERSION = "version";
    public static final String EXTRA_MESSAGE = "message";
    private TitleBar titleBar;
    private TextView loginOutButton;
    private UserPresenter presenter;
    private RelativeLayout rlClearCache;
    private RxPermissions permissionHelper;
    private TextView cacheSizeText;
    private RelativeLayout rlVersionUpdate;
    private TextView versionCodeText;
    private String url;
    private String version;
    private String message;
    private TextView versionUpdateText;
    private TextView newVersionTipText;
    private RelativeLayout rlFeedback;
    private RelativeLayout rlAccountManage;
    private RelativeLayout rlMyAddress;
    private RelativeLayout rlSystemMsgSetting;
    private RelativeLayout rlChangePassword;
    private RelativeLayout rlPersonalInfo;
    private TextView goSettingText;
    /**
     * Read from the "user_info" extra and null when that extra is absent; gotoPersonalInfo passes
     * it on and gotoAccountManage reads its phone field.
     */
    private UserData userData;

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there and may touch views; onDestroy sets it to null, and the worker thread checks for that
     * before posting.
     */
    private Handler handler = new CacheClearHandler();

    /**
     * Sums the sizes of the three directories that the clear-cache action deletes and shows the
     * total with an "MB" suffix; for example 1.5 + 2.25 + 0 gives 3.75, which is then passed to
     * AppUtils.formatDecimal. Runs on the main thread, from onCreate.
     */
    private void updateCacheSize() {

        File file = BitmapUtils.getCacheFile("circle_bitmap");

        File file1 = Glide.getPhotoCacheDir(this);

        File file2 = BitmapUtils.getCacheFile("gameplatform");

        // The same unit argument 3 is used for all three sizes, so they can be added directly.
        double circleCacheSize = FileSizeUtils.getFileSize(file.getAbsolutePath(), 3);
        double glideCacheSize = FileSizeUtils.getFileSize(file1.getAbsolutePath(), 3);
        double appCacheSize = FileSizeUtils.getFileSize(file2.getAbsolutePath(), 3);

        cacheSizeText.setText(AppUtils.formatDecimal(circleCacheSize + glideCacheSize + appCacheSize) + "MB");
    }

    /**
     * Called from onResume, so a change made in system settings shows once the user comes back.
     * Notifications off gives red go-setting text; notifications on gives neutral finished text.
     */
    private void refreshNotificationState() {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            goSettingText.setText(R.string.go_setting);
            goSettingText.setTextColor(getResources().getColor(R.color.crowd_deep_red));
        } else {
            goSettingText.setText(R.string.setting_finish);
            goSettingText.setTextColor(getResources().getColor(R.color.third_text_color));
        }
    }

    /**
     * Also finishes this screen, so going back from login does not return here.
     */
    private void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * Passes on the same user record that onCreate read from the intent.
     */
    private void gotoPersonalInfo() {
        Intent intent = new Intent(this, UpdatePersonalActivity.class);
        intent.putExtra("user_info", userData);
        startActivity(intent);
    }

    public void gotoAccountManage() {
        Intent intent = new Intent();
        intent.setClass(this, AccountManageActivity.class);
        intent.putExtra("phone", userData != null ? userData.phone : null);
        startActivity(intent);
    }

    public void gotoFeedback() {
        Intent intent = new Intent();
        intent.setClass(this, FeedBackActivity.class);
        startActivity(intent);
    }

    public void gotoAddress() {
        Intent intent = new Intent();
        intent.setClass(this, ShippingAddressActivity.class);
        // Tells the address screen which screen opened it, using this class's simple name.
        intent.putExtra("crowd_resource", SettingAndHelpActivity.class.getSimpleName());
        startActivity(intent);
    }

    public void gotoSystemMsgSetting() {
        Intent intent = new Intent();
        intent.setClass(this, SystemMsgSettingActivity.class);
        startActivity(intent);
    }

    public void gotoChangePassword() {
        Intent intent = new Intent();
        intent.setClass(this, UpdatePasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Acts only on a reply with cd 0 that is a LoginOutModel; any other model or code only hides
     * the loading view.
     */
    @Override
    public void onModelLoaded(BaseModel data) {
        hideLoading();
        if (data != null && data.cd == 0) {
            if (data instanceof LoginOutModel) {
                SHARE_MEDIA share_media = null;
                // Maps the stored third-party login way to a platform: 0 WEIXIN, 1 QQ, 2 SINA. Any
                // other value leaves share_media null, and the deauthorization is skipped.
                if (AppUtils.getThirdLoginWay() == 0) {
                    share_media = SHARE_MEDIA.WEIXIN;
                } else if (AppUtils.getThirdLoginWay() == 1) {
                    share_media = SHARE_MEDIA.QQ;
                } else if (AppUtils.getThirdLoginWay() == 2) {
                    share_media = SHARE_MEDIA.SINA;
                }

                if (share_media != null) {
                    // The listener callbacks are empty, so the local steps below run at once and
                    // do not wait for the deauthorization result.
                    UMShareAPI.get(this).deleteOauth(this, share_media, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int i) {

                        }
                    });
                }
                // The order is: end the IM session, clear the cached user data, post
                // LoginUserInfoUpdateNotify with 1 to listeners, then close the screen.
                EMClient.getInstance().logout(true);
                AppUtils.clearUserCache();
                EventBus.getDefault().post(new LoginUserInfoUpdateNotify(1));
                finish();
            }
        }
    }

    /**
     * Hides the loading view shown on the login-out tap, so it does not stay up after a failed
     * request.
     */
    @Override
    public void onError(Throwable e) {
        super.onError(e);
        hideLoading();
    }

    @Override
    public void onClick(View view) {
        // Ignores taps that AppUtils.isFastClick reports as too quick, so a double tap does not
        // open two screens or start two clearing threads.
        if (AppUtils.isFastClick()) {
            return;
        }
        int i = view.getId();
        if (i == R.id.rl_change_password) {
            gotoChangePassword();
        } else if (i == R.id.tv_login_out) {
            // The loading view stays up until onModelLoaded or onError hides it.
            showLoading();
            presenter.logout(AppUtils.getUserId());
        } else if (i == R.id.rl_clear_cache) {
            // Deletion runs off the main thread; only the handler message touches views
            // afterwards.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File file1 = BitmapUtils.getCacheFile("circle_bitmap");
                    File file2 = Glide.getPhotoCacheDir(SettingAndHelpActivity.this);
                    File file3 = BitmapUtils.getCacheFile("gameplatform");

                    BitmapUtils.deleteFile(file1);
                    BitmapUtils.deleteFile(file2);
                    BitmapUtils.deleteFile(file3);
                    FileSizeUtils.clear(SettingAndHelpActivity.this);
                    // the handler is released in onDestroy
                    Handler cacheHandler = handler;
                    if (cacheHandler != null) {
                        cacheHandler.sendEmptyMessage(1);
                    }
                }
            }).start();
        } else if (i == R.id.rl_version_update) {
            // Without a version extra the row is informational only, and a tap does nothing.
            if (!TextUtils.isEmpty(version)) {
                final ConfirmDialog dialog = new ConfirmDialog(this,
                        getString(R.string.have_new_version),
                        "版本号：" + version,
                        message,
                        getString(R.string.dialog_notify_positive),
                        getString(R.string.dialog_notify_negative),
                        true);
                dialog.setOnDialogClickListener(new ConfirmDialog.UpdateDialogListener() {
                    @Override
                    public void onPositive(String content) {
                        AppUtils.openInSystemBrowser(SettingAndHelpActivity.this, url);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else if (i == R.id.rl_feedback) {
            // Feedback, account management, address, message settings and personal info all need a
            // login; a signed-out tap opens login and closes this screen.
            if (!AppUtils.isLoggedIn()) {
                gotoLogin();
            } else {
                gotoFeedback();
            }
        } else if (i == R.id.rl_account_manage) {
            if (!AppUtils.isLoggedIn()) {
                gotoLogin();
            } else {
                gotoAccountManage();
            }
        } else if (i == R.id.rl_my_address) {
            if (!AppUtils.isLoggedIn()) {
                gotoLogin();
            } else {
                gotoAddress();
            }
        } else if (i == R.id.rl_system_msg_setting) {
            if (!AppUtils.isLoggedIn()) {
                gotoLogin();
            } else {
                gotoSystemMsgSetting();
            }
        } else if (i == R.id.rl_personal_info) {
            if (!AppUtils.isLoggedIn()) {
                gotoLogin();
            } else {
                gotoPersonalInfo();
            }
        } else if (i == R.id.tv_go_setting) {
            // Opens the system app settings only while notifications are off; once they are on,
            // the row just shows the finished state.
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                AppUtils.openAppSettings(this);
            }
        }
    }

    /**
     * Inner class so it can reach cacheSizeText. The message content is ignored: any message sets
     * the label to 0MB and shows a success toast.
     */
    @SuppressLint("HandlerLeak")
    private class CacheClearHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cacheSizeText.setText("0MB");
            ToastUtil.show("缓存清除成功");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_and_help);

        titleBar = findViewById(R.id.title_bar);
        loginOutButton = findViewById(R.id.tv_login_out);
        rlClearCache = findViewById(R.id.rl_clear_cache);
        cacheSizeText = findViewById(R.id.tv_cache_size);
        rlVersionUpdate = findViewById(R.id.rl_version_update);
        versionCodeText = findViewById(R.id.tv_version_code);
        versionUpdateText = findViewById(R.id.tv_version_update);
        newVersionTipText = findViewById(R.id.tv_tip_new);
        rlFeedback = findViewById(R.id.rl_feedback);
        rlAccountManage = findViewById(R.id.rl_account_manage);
        rlMyAddress = findViewById(R.id.rl_my_address);
        rlSystemMsgSetting = findViewById(R.id.rl_system_msg_setting);
        rlChangePassword = findViewById(R.id.rl_change_password);
        rlPersonalInfo = findViewById(R.id.rl_personal_info);
        goSettingText = findViewById(R.id.tv_go_setting);

        rlChangePassword.setOnClickListener(this);
        loginOutButton.setOnClickListener(this);
        rlClearCache.setOnClickListener(this);
        rlVersionUpdate.setOnClickListener(this);
        rlFeedback.setOnClickListener(this);
        rlAccountManage.setOnClickListener(this);
        rlMyAddress.setOnClickListener(this);
        rlSystemMsgSetting.setOnClickListener(this);
        rlPersonalInfo.setOnClickListener(this);
        goSettingText.setOnClickListener(this);

        titleBar.setTitle(getString(R.string.setting_and_help));

        titleBar.setLeftLayoutClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                SettingAndHelpActivity.this.finish();
            }
        });

        // The presenter reports back to this activity, so its replies arrive in onModelLoaded and
        // onError.
        presenter = new UserPresenter(this);
        updateCacheSize();

        permissionHelper = new RxPermissions(this);

        userData = getIntent().getParcelableExtra("user_info");

        url = getIntent().getStringExtra(EXTRA_URL);
        version = getIntent().getStringExtra(EXTRA_VERSION);
        message = getIntent().getStringExtra(EXTRA_MESSAGE);

        // An update is offered only when the version extra is non-empty: the label becomes update
        // text and the new-version tip shows; otherwise the row reads as the current version.
        if (!TextUtils.isEmpty(version)) {
            versionUpdateText.setText("版本更新");
            newVersionTipText.setVisibility(android.view.View.VISIBLE);
        } else {
            newVersionTipText.setVisibility(android.view.View.GONE);
            versionUpdateText.setText("当前版本");
        }

        // The version label is fixed text and does not come from the version extra.
        versionCodeText.setText("V3.2.1");

        // if not login, hide loginout button
        if (!AppUtils.isLoggedIn()) {
            loginOutButton.setVisibility(android.view.View.GONE);
        } else {
            loginOutButton.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages first stops a late cache-cleared message from touching the
        // views of a destroyed screen; nulling the field tells the worker thread not to post.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshNotificationState();
    }
}
