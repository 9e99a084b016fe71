// Stand-in for OneSignal (com.onesignal.OneSignal, push service): init only, under the library's
// own names. It keeps the logcat level and logs the calls; no push registration is made.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public final class OneSignal {
    /** OneSignal's log levels (only the ones the app sets). */
    public enum LOG_LEVEL {
        NONE, VERBOSE
    }

    /** Logcat log level. The on-screen level is not kept: the stand-in shows nothing on screen. */
    private static LOG_LEVEL logCatLevel = LOG_LEVEL.NONE;

    private OneSignal() {
    }

    public static void setLogLevel(LOG_LEVEL inLogCatLevel, LOG_LEVEL inVisualLogLevel) {
        logCatLevel = inLogCatLevel;
    }

    public static void initWithContext(Context context) {
        log("initWithContext " + context.getPackageName());
    }

    public static void setAppId(String id) {
        log("setAppId " + id + " (push service not available in this build)");
    }

    private static void log(String message) {
        if (logCatLevel == LOG_LEVEL.VERBOSE) {
            Log.v("OneSignal", message);
        }
    }
}
