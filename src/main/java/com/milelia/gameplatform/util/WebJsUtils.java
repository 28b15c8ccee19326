package com.milelia.gameplatform.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.milelia.gameplatform.utils.JsonFileReader;

/**
 * Runs a script shipped in the app's assets inside a loaded page.
 */
public class WebJsUtils {

    /**
     * Reads assets/fileName and runs it in webView's current page; a missing or empty file runs
     * nothing.
     */
    public static void injectAssetJs(Context context, WebView webView, String fileName) {
        if (webView == null) {
            return;
        }
        String js = new JsonFileReader().readJson(context, fileName);
        if (TextUtils.isEmpty(js)) {
            return;
        }
        webView.evaluateJavascript(js, null);
    }
}
