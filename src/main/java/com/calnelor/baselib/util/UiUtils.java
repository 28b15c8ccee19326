package com.calnelor.baselib.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

/**
 * Small UI helpers: dp conversion, status bar height, display length of input text, click
 * throttling and a few string helpers.
 */
public class UiUtils {

    private static final long QUICK_CLICK_INTERVAL = 500;

    private static long lastClickTime;

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * The status bar height, or 0 below API 19 where content never draws under the status bar.
     */
    public static int getStatusBarHeightCompat(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return 0;
        }
        return getStatusBarHeight(context);
    }

    /**
     * Display length of a text: a character outside ASCII (e.g. Chinese) counts 1, an ASCII
     * character counts half, and a half left over rounds up. "ab" is 1, "abc" is 2, "中a" is 2.
     */
    public static int getDisplayLength(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int halves = 0;
        for (int i = 0; i < text.length(); i++) {
            halves += text.charAt(i) < 128 ? 1 : 2;
        }
        return (halves + 1) / 2;
    }

    /**
     * The end index of the longest start of text whose display length is at most maxLength.
     */
    public static int getTruncateIndex(String text, int maxLength) {
        int halves = 0;
        for (int i = 0; i < text.length(); i++) {
            halves += text.charAt(i) < 128 ? 1 : 2;
            if (halves > maxLength * 2) {
                return i;
            }
        }
        return text.length();
    }

    /**
     * The part of a file name after its last dot, without the dot; empty when there is none.
     */
    public static String getFileSuffix(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /**
     * True when called again within 500 ms of the last call that returned false.
     */
    public static boolean isQuickClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < QUICK_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isXiaomi() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The signed-in user's avatar URL, as saved at login under "img_url".
     */
    public static String getImgUrl() {
        return Prefs.getString(AppConfig.appContext, "img_url", "");
    }

    /**
     * An IM id without its environment suffix, the part from the last '_' on: "1024_test" gives
     * "1024". An id without '_' comes back unchanged.
     */
    public static String removeEnvSuffix(String imId) {
        if (imId == null) {
            return "";
        }
        int index = imId.lastIndexOf('_');
        return index < 0 ? imId : imId.substring(0, index);
    }
}
