package com.calvevia.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings, all in one preferences file. A key must be read back with the getter
 * of the type it was saved with. Missing keys read as "", false, 0, and -1 for getSharePreInt2.
 */
public class SharedPreferencesUtil {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static void putSharePre(Context context, String key, String value) {
        sp(context).edit().putString(key, value).commit();
    }

    public static void putSharePre(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    public static void putSharePre(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).commit();
    }

    public static String getSharePreStr(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static boolean getSharePreBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static int getSharePreInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    /**
     * Like getSharePreInt, but -1 when nothing is saved, for a saved list position where 0 is a
     * real row.
     */
    public static int getSharePreInt2(Context context, String key) {
        return sp(context).getInt(key, -1);
    }
}
