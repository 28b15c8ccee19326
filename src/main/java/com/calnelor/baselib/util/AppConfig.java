package com.calnelor.baselib.util;

import android.content.Context;

import com.calnelor.baselib.ApiUrls;

/**
 * Process-wide values. YokaApplication fills appContext, the screen size, the push client id,
 * the saved login token and the analytics device id at start; the login screens update token.
 */
public class AppConfig {

    /** Base address of the app_v1 web pages. */
    public static final String WEB_BASE_URL = ApiUrls.server("https://shop.boardgame.example");

    public static Context appContext;

    /** Push client id read at start. */
    public static String clientId;
    /** Push client id sent in the GETUI-CLIENT-ID header; the API providers fill it on first use. */
    public static String getuiClientId;

    /** Login token sent in the SANGUOSHA-TOKEN header; empty when logged out. */
    public static String token;
    public static String deviceId;
    public static String uuid;

    public static int screenWidth;
    public static int screenHeight;

    /** Start size handed to the picture viewer. */
    public static int width;
    public static int height;

    /** Largest bitmap side the viewers draw unscaled (the usual GPU texture limit). */
    public static int imageMaxWidth = 4096;
    public static int imageMaxHeight = 4096;
}
