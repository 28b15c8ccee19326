/*
 * Stand-in for EMLog of the Hyphenate (Easemob) IM SDK, which no registry serves: writes to the
 * Android log.
 */
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
