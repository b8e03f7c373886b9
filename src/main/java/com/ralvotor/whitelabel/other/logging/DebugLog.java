package com.ralvotor.whitelabel.other.logging;

import android.util.Log;

/**
 * App-wide logging. Messages are written only while loggingEnabled is true (debuggable builds).
 */
public class DebugLog {
    public static boolean loggingEnabled = false;

    public static void debug(String tag, String message) {
        if (loggingEnabled) Log.d(tag, String.valueOf(message));
    }
}
