package com.calnelor.baselib.util;

import android.content.res.Resources;

/**
 * Screen size in pixels, read once from the system display metrics.
 */
public class ScreenUtil {

    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
}
