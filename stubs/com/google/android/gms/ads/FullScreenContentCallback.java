// Stand-in for Google Mobile Ads (not served here): full-screen ad events with empty defaults.
// No full-screen ad is ever loaded in this build, so none of these is called by the stand-in.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    public FullScreenContentCallback() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
