// Stand-in for Google Mobile Ads (not served here): interstitial loads always fail with no fill,
// so no InterstitialAd is ever created. load posts onAdFailedToLoad(LoadAdError(3, "No fill")) to
// the callback on the main Looper.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.NoFill;

public abstract class InterstitialAd {
    protected InterstitialAd() {
    }

    /**
     * The context, ad unit id and request are ignored here, while the library sends the request
     * and may deliver an ad to onAdLoaded.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback callback) {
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
}
