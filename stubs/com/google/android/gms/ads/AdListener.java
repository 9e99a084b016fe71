// Stand-in for Google Mobile Ads (not served here): ad event listener with empty defaults.
// Subclasses override what they need and may call super.
package com.google.android.gms.ads;

public class AdListener {
    public AdListener() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
