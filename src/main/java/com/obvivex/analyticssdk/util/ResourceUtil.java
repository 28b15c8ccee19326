package com.obvivex.analyticssdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的键值; 每个名称保存在同名的 SharedPreferences 文件中
 */
public class ResourceUtil {

    /**
     * Returns null when nothing was saved under the name.
     */
    public static String getPreferences(Context context, String name) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sp.getString(name, null);
    }

    public static void savePreferences(Context context, String name, String value) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        sp.edit().putString(name, value).commit();
    }
}
