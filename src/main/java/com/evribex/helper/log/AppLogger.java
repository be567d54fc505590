/*
 * Thin wrappers over android.util.Log; a null message is logged as "null".
 */
package com.evribex.helper.log;

import android.util.Log;

public class AppLogger {

    public static void logMessage(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
