/*
 * Stand-in for UMConfigure of the Umeng common SDK (com.umeng.umsdk:common), which no registry
 * serves. Starting the analytics cloud is a no-op here: nothing is sent anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
