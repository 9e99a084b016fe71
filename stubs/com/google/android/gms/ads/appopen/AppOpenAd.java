// Stand-in for Google Mobile Ads (not served here): app-open ad loads always fail with no fill,
// so no AppOpenAd is ever created. load posts onAdFailedToLoad(LoadAdError(3, "No fill")) to the
// callback on the main Looper.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.NoFill;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public abstract class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    protected AppOpenAd() {
    }

    /**
     * The context, ad unit id, request and orientation are all ignored here, unlike the library,
     * which uses them to request an ad and may call onAdLoaded; this stub only ever posts the
     * no-fill failure.
     */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback callback) {
        postNoFill(callback);
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest request, int orientation,
                            AppOpenAdLoadCallback callback) {
        postNoFill(callback);
    }

    private static void postNoFill(final AppOpenAdLoadCallback callback) {
        if (callback == null) {
            return;
        }
        NoFill.post(new NoFill.Target() {
            @Override
            public void onFailed(LoadAdError error) {
                callback.onAdFailedToLoad(error);
            }
        });
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);

    public abstract static class AppOpenAdLoadCallback {
        public AppOpenAdLoadCallback() {
        }

        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError error) {
        }
    }
}
