/*
 * Thin wrappers over android.util.Log that read the shared static flag on every call, so setting
 * loggingEnabled at runtime takes effect from the next message. The overloads without a tag use
 * the fixed tag.
 */
package com.ralvotor.whitelabel.other.logging;

import android.util.Log;

/**
 * App-wide logging. Messages are written only while loggingEnabled is true (debuggable builds).
 */
public class DebugLog {
    /**
     * Starts false, so nothing is written until some code sets it to true.
     */
    public static boolean loggingEnabled = false;
    private static final String TAG = "Whitelabel";

    public static void debug(String tag, String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        if (loggingEnabled) Log.d(tag, String.valueOf(message));
    }

    public static void debug(String message) {
        debug(TAG, message);
    }

    public static void info(String message) {
        if (loggingEnabled) Log.i(TAG, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        if (loggingEnabled) Log.i(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        if (loggingEnabled) Log.e(tag, String.valueOf(message));
    }

    public static void error(String message) {
        if (loggingEnabled) Log.e(TAG, String.valueOf(message));
    }
}
