// Stand-in for OneSignal (com.onesignal.OneSignal, push service, not served here): init only. It
// keeps the log levels, the application context and the app id, and logs the calls; no push
// registration is made.
package d.g;

import android.content.Context;
import android.util.Log;

public final class l3 {
    /** OneSignal's log levels (only the ones the app sets). */
    public enum r {
        NONE, VERBOSE
    }

    /** Logcat log level. */
    public static r g = r.NONE;
    /** On-screen (alert) log level; the stand-in shows nothing on screen. */
    public static r f = r.NONE;

    private static Context appContext;
    private static String appId;

    private l3() {
    }

    /** initWithContext. */
    public static void z(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        log("initWithContext " + appContext.getPackageName());
    }

    /** setAppId. */
    public static void O(String id) {
        appId = id;
        log("setAppId " + id + " (push service not available in this build)");
    }

    private static void log(String message) {
        if (g == r.VERBOSE) {
            Log.v("OneSignal", message);
        }
    }
}
