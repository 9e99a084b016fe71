/*
 * Updates InterstitialAdManager's static flags and the app-open manager's isShowingAd as an
 * interstitial goes through its full-screen lifecycle. On show it counts the show and starts
 * loading the next ad with the activity kept by the load callback. On dismiss it may reopen the
 * progress dialog and starts a cooldown timer. On a show failure it drops the ad.
 */
package app.core;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.welravo.instafb.downloader.AppOpenManagerNew;

public class FullScreenAdCallback extends FullScreenContentCallback {
    private final InterstitialAdManager.AdLoadCallback loadCallback;

    public FullScreenAdCallback(InterstitialAdManager.AdLoadCallback loadCallback) {
        super();
        this.loadCallback = loadCallback;
    }
    @Override
    public void onAdDismissedFullScreenContent() {
        AppOpenManagerNew.isShowingAd = false;
        String adUnit = DownloadUtils.interstitialAdUnit;
        // Runs only for requestSource 2; showInterstitial itself always sets 1.
        if(InterstitialAdManager.requestSource == 2 && InterstitialAdManager.progressDialog != null) {

            InterstitialAdManager.progressDialog.show();
        }
        InterstitialAdManager.isShowingAd = true;
        // The timer runs for showIntervalMs and ticks every 1000 ms.
        new AdCooldownTimer(InterstitialAdManager.showIntervalMs, 1000L).start();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        InterstitialAdManager.interstitialAd = null;
        InterstitialAdManager.adLoadFailed = true;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        InterstitialAdManager.hasShownOnce = true;
        InterstitialAdManager.loadAttempts++;
        AppOpenManagerNew.isShowingAd = true;
        InterstitialAdManager.loadInterstitial(loadCallback.activity);
    }
}
