package com.calnelor.baselib.util;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Device and app facts: screen size, orientation and the app's version name.
 */
public class DeviceInfo {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static boolean isPortrait() {
        return AppConfig.appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Version name from the package info, e.g. "3.2.1"; empty when the package cannot be read.
     */
    public static String getVersionName() {
        try {
            return AppConfig.appContext.getPackageManager()
                    .getPackageInfo(AppConfig.appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
