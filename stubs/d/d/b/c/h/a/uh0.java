// Stand-in for a play-services-ads internal (not served here): the ads error log.
package d.d.b.c.h.a;

import android.util.Log;

public final class uh0 {
    private uh0() {
    }

    /** Logs an error message with its cause. */
    public static void zzg(String message, Throwable cause) {
        Log.e("Ads", message, cause);
    }
}
