// Part of the Google Mobile Ads stand-in (not served here): delivers the "No fill" failure of a
// load to its callback, later, on the main thread, as a real load would.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class NoFill {
    private NoFill() {
    }

    /** Receives the failure of one load. */
    public interface Target {
        void onFailed(LoadAdError error);
    }

    /** Posts the failure to the main Looper; a null target is ignored. */
    public static void post(final Target target) {
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onFailed(LoadAdError.noFill());
            }
        });
    }
}
