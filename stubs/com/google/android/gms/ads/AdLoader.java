// Stand-in for Google Mobile Ads (not served here): native ad loads always fail with no fill.
// loadAd posts onAdFailedToLoad(LoadAdError(3, "No fill")) to the listener on the main Looper.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final AdListener listener;

    private AdLoader(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final AdListener l = listener;
        if (l == null) {
            return;
        }
        NoFill.post(new NoFill.Target() {
            @Override
            public void onFailed(LoadAdError error) {
                l.onAdFailedToLoad(error);
            }
        });
    }

    public static class Builder {
        private AdListener adListener;

        /**
         * The context and ad unit id are ignored in this stub, while the library's builder uses
         * them to address the request.
         */
        public Builder(Context context, String adUnitId) {
        }

        /** No native ad is ever delivered in this build, so the listener is not kept. */
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
