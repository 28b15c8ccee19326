package com.milelia.gameplatform.support.log;

import android.util.Log;

/**
 * App-wide logger. Nothing is written until setDebugEnabled(true) is called (YokaApplication does
 * so at start). Calls without a tag use TAG.
 */
public class LogUtils {

    private static final String TAG = "gameplatform";

    private static boolean debugEnabled = false;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (debugEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
