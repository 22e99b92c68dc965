/*
 * Gives static access by key to the default SharedPreferences, which one init call sets up.
 */
package com.dormero.shici.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 本地存储（SharedPreferences），在 App 中初始化
 */
public class MyPreferenceManager {
    /**
     * Null until init runs, so getString or commitString before that throws a
     * NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void commitString(String key, String value) {
        // commit writes synchronously on the calling thread, unlike apply.
        preferences.edit().putString(key, value).commit();
    }
}
