/*
 * Stand-in for MobclickAgent of the Umeng analytics SDK (com.umeng.umsdk:common), which no registry
 * serves. The page and process events are not recorded: there is no analytics cloud in this build.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }
}
