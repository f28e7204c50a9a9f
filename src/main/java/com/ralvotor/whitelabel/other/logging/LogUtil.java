/*
 * Static wrappers over android.util.Log: log writes at debug, info at info and trace at verbose,
 * and the one-argument log uses the fixed tag LogUtil.
 */
package com.ralvotor.whitelabel.other.logging;

import android.util.Log;

/**
 * The app's logging, onto android.util.Log.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void trace(String tag, String message) {
        Log.v(tag, message);
    }
}
