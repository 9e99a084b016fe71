// Stand-in for OneSignal (com.onesignal.OneSignal, push service): init only, under the library's
// own names. It keeps the log levels, the application context and the app id, and logs the calls;
// no push registration is made.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public final class OneSignal {
    /** OneSignal's log levels (only the ones the app sets). */
    public enum LOG_LEVEL {
        NONE, VERBOSE
    }

    /** Logcat log level. */
    private static LOG_LEVEL logCatLevel = LOG_LEVEL.NONE;
    /** On-screen (alert) log level; the stand-in shows nothing on screen. */
    private static LOG_LEVEL visualLogLevel = LOG_LEVEL.NONE;

    private static Context appContext;
    private static String appId;

    private OneSignal() {
    }

    public static void setLogLevel(LOG_LEVEL inLogCatLevel, LOG_LEVEL inVisualLogLevel) {
        logCatLevel = inLogCatLevel;
        visualLogLevel = inVisualLogLevel;
    }

    public static void initWithContext(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        log("initWithContext " + appContext.getPackageName());
    }

    public static void setAppId(String id) {
        appId = id;
        log("setAppId " + id + " (push service not available in this build)");
    }

    private static void log(String message) {
        if (logCatLevel == LOG_LEVEL.VERBOSE) {
            Log.v("OneSignal", message);
        }
    }
}
