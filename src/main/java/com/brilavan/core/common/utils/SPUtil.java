/*
 * Static string get and set over a named private SharedPreferences file, using the Context that
 * init stores; setString saves with apply, which writes in the background.
 */
package com.brilavan.core.common.utils;

import android.content.Context;

/**
 * String values kept across runs in SharedPreferences, one file per name.
 */
public class SPUtil {
    /**
     * Null until init runs, so any get or set before then throws NullPointerException.
     */
    private static Context sContext;

    public static void init(Context context) {
        // The application context is kept so this static field does not hold an Activity.
        sContext = context.getApplicationContext();
    }

    public static String getString(String file, String key, String defValue) {
        return sContext.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void setString(String file, String key, String value) {
        sContext.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
