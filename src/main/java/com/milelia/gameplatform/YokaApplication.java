/*
 * Sets up process-wide state when the app starts. onCreate publishes the application context and
 * screen size into the static AppConfig fields, stores the push client id, token and later the
 * device id, starts chat, and registers ActivityStack for activity lifecycle callbacks. It then
 * queues analytics setup and installs the leak watcher. Other code reaches this state through the
 * static instance, appContext, getRefWatcher and getPlaylistManager, which hold nothing useful
 * until onCreate or createPlaylistManager has run.
 */
package com.milelia.gameplatform;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.obvivex.analyticssdk.BaseSdk;
import com.obvivex.analyticssdk.ObtainDeviceidCallback;
import com.igexin.sdk.PushManager;
import com.calnelor.baselib.util.AppConfig;
import com.calnelor.baselib.util.DeviceInfo;
import com.calnelor.easeui.EaseUiHelper;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.third.UmengUtility;
import com.calnelor.baselib.util.ActivityStack;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.module.circle.exomedia.manager.PlaylistManager;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

public class YokaApplication extends MultiDexApplication {
    private static YokaApplication instance;
    public static Context appContext;
    /**
     * A Handler built with no arguments binds to the looper of the thread constructing the
     * application, so runnables posted to it from other threads run on that thread.
     */
    private Handler mainHandler = new Handler();
    private RefWatcher refWatcher;
    private static PlaylistManager playlistManager;
    /**
     * Whether the in-app chat is on; the news tab's message entry opens the message list only then.
     */
    public static boolean isUseIm = true;

    public static YokaApplication getInstance() {
        return instance;
    }

    /**
     * The leak watcher installed in onCreate; null in the analyzer process, where onCreate returns
     * before installing it.
     */
    public static RefWatcher getRefWatcher(Context context) {
        // The cast needs the application context to be this class; any other Application subclass
        // makes it throw ClassCastException.
        YokaApplication application = (YokaApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    /**
     * The video playlist shared by the whole app; null until createPlaylistManager has run.
     */
    public static PlaylistManager getPlaylistManager() {
        return playlistManager;
    }

    /**
     * Each call builds a new playlist and replaces the shared one, so callers that kept the
     * previous instance no longer see the current playlist.
     */
    public void createPlaylistManager() {
        playlistManager = new PlaylistManager();
    }

    /**
     * 初始化环信
     */
    private void initEaseUi() {
        EaseUiHelper.getInstance().init(this, null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        // The context is stored in AppConfig before every later step of onCreate, so the setup
        // below runs with it already in place.
        AppConfig.appContext = appContext;
        LogUtils.setDebugEnabled(true);
        AppConfig.screenWidth = DeviceInfo.getScreenWidth();
        AppConfig.screenHeight = DeviceInfo.getScreenHeight();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            AppUtils.setWebViewDataDirectorySuffix(this);
        }
        // The push client id and the token are read once here; later changes are not copied into
        // AppConfig by this class.
        AppConfig.clientId = PushManager.getInstance().getClientid(appContext);
        AppConfig.token = AppUtils.getToken();
        initEaseUi();
        registerActivityLifecycleCallbacks(new ActivityStack());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BaseSdk.init(this);
            // The id arrives through a callback. An empty or null value is ignored, so
            // AppConfig.deviceId keeps whatever it held before.
            BaseSdk.getDeviceId(this, new ObtainDeviceidCallback() {
                @Override
                public void onReceived(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        AppConfig.deviceId = s;
                    }
                }
            });
        }

        // 初始化UMENG
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The background thread only posts back to mainHandler, so the analytics init
                // itself runs on the main thread, in a later message, once onCreate has returned.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        UmengUtility.umengInit(getApplicationContext());
                    }
                });
            }
        }).start();

        // When this check is true, onCreate ends here and refWatcher stays null.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        // Installed as the last step; the returned watcher is what getRefWatcher hands out.
        refWatcher = LeakCanary.install(this);
    }
}
