/*
 * Shows toasts through one path: every overload ends in the three-argument form. That form drops a
 * null context or null or empty text, and it builds the toast from the application context. The
 * one-argument forms pass AppConfig.appContext with the short duration.
 */
package com.calnelor.baselib.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.calnelor.baselib.util.AppConfig;

/**
 * Short toasts. The one-argument forms use the application context from AppConfig; an empty
 * text shows nothing.
 */
public class ToastUtil {

    public static void show(Context context, String text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }

    public static void show(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }
        // The resource resolves through the given context before delegating, so an empty string
        // resource is dropped the same way as empty text.
        show(context, context.getString(resId), duration);
    }

    public static void show(String text) {
        show(AppConfig.appContext, text, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        show(AppConfig.appContext, resId, Toast.LENGTH_SHORT);
    }
}
