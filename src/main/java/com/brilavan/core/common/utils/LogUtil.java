/*
 * Thin static pass-throughs at info, debug and error level, keeping the caller's tag unchanged;
 * the three-argument error form also logs the throwable's stack trace.
 */
package com.brilavan.core.common.utils;

import android.util.Log;

/**
 * Writes the plug-in's log lines to android.util.Log.
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
