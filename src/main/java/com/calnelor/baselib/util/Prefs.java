/*
 * Wraps one private SharedPreferences file so callers read and write single keys through a
 * Context, and each call reaches the file by name through sp. Writes made with apply() show up in
 * memory at once and reach disk later, so a get right after a put already sees the new value; the
 * commit methods block until the disk write ends.
 */
package com.calnelor.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Reads and writes the app's one SharedPreferences file. The put/set methods write with apply(),
 * the commit methods write synchronously with commit().
 */
public class Prefs {

    public static final String FILE_NAME = "gameplatform";

    /**
     * Fetches the file by name on every call, so any Context of the app reaches the same stored
     * values.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * Writes the value only when it is non-empty; an empty value keeps what was stored.
     */
    public static void setStringIfNotEmpty(Context context, String key, String value) {
        // TextUtils.isEmpty treats null and "" alike, so neither one overwrites a stored value.
        if (!TextUtils.isEmpty(value)) {
            putString(context, key, value);
        }
    }

    public static void commitString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).commit();
    }

    public static int getInt2(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void commitInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void removeKeys(Context context, String... keys) {
        // All removals go into one editor and one apply, so the keys disappear together; with no
        // keys the edit applies with nothing in it.
        SharedPreferences.Editor editor = sp(context).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
