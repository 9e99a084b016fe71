/*
 * Reacts to full-screen events of an interstitial loaded through InterstitialAdHelper. When the ad
 * shows, it marks the ad as shown in InterstitialAdManager and AppOpenManagerNew and starts
 * loading the next ad with the owner's activity. On dismissal it sets
 * InterstitialAdManager.isShowingAd and starts an AdCooldownTimer that clears the flag after
 * showIntervalMs. If the ad fails to show, it drops the ad and sets loadFailed, so a later showAd
 * can reload when the network is connected.
 */
package app.core;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.welravo.instafb.downloader.AppOpenManagerNew;

public class InterstitialAdCallback extends FullScreenContentCallback {
    public final InterstitialAdHelper.AdLoadListener owner;

    public InterstitialAdCallback(InterstitialAdHelper.AdLoadListener owner) {
        this.owner = owner;
    }


    @Override
    public void onAdDismissedFullScreenContent() {
        AppOpenManagerNew.isShowingAd = false;
        String tag = InterstitialAdHelper.tag;
        InterstitialAdManager.isShowingAd = true;
        new AdCooldownTimer(InterstitialAdManager.showIntervalMs, 1000L).start();
        if (InterstitialAdHelper.showState == 2) {
            InterstitialAd ad = InterstitialAdHelper.interstitialAd;
        }

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        String tag = InterstitialAdHelper.tag;
        String message = "ad failed to show." + adError;
        InterstitialAdHelper.interstitialAd = null;
        InterstitialAdHelper.loadFailed = true;
        AppOpenManagerNew.isShowingAd = false;

    }

    @Override
    public void onAdShowedFullScreenContent() {
        InterstitialAdManager.hasShownOnce = true;
        AppOpenManagerNew.isShowingAd = true;
        String tag = InterstitialAdHelper.tag;
        InterstitialAdHelper.loadAd(this.owner.activity);
    }
}
