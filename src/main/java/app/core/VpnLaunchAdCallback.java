/*
 * Moves from the ad held in SplashOpenAds.appOpenAd to VpnActivity. After dismissal it clears that
 * ad and records DownloadUtils.adShown. Fifty milliseconds later it opens VpnActivity and finishes
 * the current activity. If the ad fails to show, it still opens VpnActivity, but only when the app
 * is not in the background and the splash has not already moved on.
 */
package app.core;

import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.welravo.instafb.downloader.SplashOpenAds;
import com.welravo.instafb.downloader.VpnActivity;

public final class VpnLaunchAdCallback extends FullScreenContentCallback {
    public final android.app.Activity activity;

    public VpnLaunchAdCallback(android.app.Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        SplashOpenAds.appOpenAd = null;
        DownloadUtils.adShown = true;

        // The no-argument Handler posts to the looper of the thread running this callback.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashOpenAds.isSplashShown = true;
                activity.startActivity(new Intent(activity, VpnActivity.class));
                activity.finish();
            }
        }, 50L);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        SplashOpenAds.appOpenAd = null;
        SplashOpenAds.adSuppressed = false;

        // isSplashShown is set before the start, so this path cannot launch VpnActivity a second
        // time.
        if (!SplashOpenAds.inBackground && !SplashOpenAds.isSplashShown) {
            SplashOpenAds.isSplashShown = true;
            activity.startActivity(new Intent(activity, VpnActivity.class));
            activity.finish();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        SplashOpenAds.adSuppressed = true;
        DownloadUtils.adShown = true;
    }
}
