/*
 * Reacts to the full-screen lifecycle of the app-open ad held in AppOpenManagerNew's static
 * fields. Showing sets the showing flag, and a failed show drops the ad. Dismissal drops the ad,
 * clears the flag and starts the next load through the manager.
 */
package app.core;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.welravo.instafb.downloader.AppOpenManagerNew;

/**
 * Full-screen callback of AppOpenManagerNew's ad: the ad is used once, and a new one is loaded
 * after it closes.
 */
public class AppOpenAdCallback extends FullScreenContentCallback {
    public final AppOpenManagerNew manager;

    public AppOpenAdCallback(AppOpenManagerNew manager) {
        this.manager = manager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Cleared before loadAd, so the manager no longer holds the ad that was just shown.
        AppOpenManagerNew.appOpenAd = null;
        AppOpenManagerNew.isShowingAd = false;
        manager.loadAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Only the ad reference is dropped here; isShowingAd is left as it is and no reload is
        // started.
        AppOpenManagerNew.appOpenAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManagerNew.isShowingAd = true;
    }
}
