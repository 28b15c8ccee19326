/*
 * Fetches the device advertising ID on whichever thread runs this task and stores it in the shared
 * DeviceInfo, then logs the value when debug mode is on.
 */
package com.obvivex.analyticssdk.support;

import android.content.Context;
import android.util.Log;

import com.obvivex.analyticssdk.entry.BaseConfig;

class AdvertisingIdTask implements Runnable {
    final DeviceInfo deviceInfo;
    final Context context;

    AdvertisingIdTask(DeviceInfo deviceInfo, Context context) {
        this.deviceInfo = deviceInfo;
        this.context = context;
    }

    @Override
    public void run() {
        // Any failure, including a null AdInfo, is printed and leaves advertis as it was, so the
        // debug log may show an earlier value or null.
        try {
            AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            deviceInfo.advertis = adInfo.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (BaseConfig.isDebug()) Log.i("AnalyticsSdk", "gaid = " + deviceInfo.advertis);
    }
}
