/*
 * Handles the result of loading the splash app-open ad through static state on SplashOpenAds. On
 * load it stores the ad and its load time, and shows it at once if neither VPN switch is "yes",
 * the splash hasn't been shown, an activity is current and the app isn't in the background. On
 * failure it marks the ad closed and, 3.5 seconds later under the same conditions, moves from the
 * current activity to VpnActivity and finishes it.
 */
package app.core;

import android.content.Intent;
import android.os.Handler;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.welravo.instafb.downloader.SplashOpenAds;
import com.welravo.instafb.downloader.VpnActivity;

import java.util.Date;

public final class SplashAdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        SplashOpenAds.adLoading = false;
        SplashOpenAds.adClosed = true;
        loadAdError.getMessage();
        String tag = "onAdFailedToLoad::: " +SplashOpenAds.instance.handler;
        // The new handler and runnable are stored on SplashOpenAds.instance, which must be
        // non-null here.
        SplashOpenAds.instance.handler = new Handler();
        SplashOpenAds.instance.pendingRunnable = new Runnable() {
            @Override
            public void run() {
                if(!DownloadUtils.vpnEnabled.matches("yes") && !SplashOpenAds.isSplashShown && !DownloadUtils.vpnRequired.matches("yes") &&  SplashOpenAds.currentActivity != null && !SplashOpenAds.inBackground){
                    // isSplashShown is set before the jump so a later check can't repeat it.
                    SplashOpenAds.isSplashShown = true;
                    SplashOpenAds.currentActivity.startActivity(new Intent(SplashOpenAds.currentActivity, VpnActivity.class));
                    SplashOpenAds.currentActivity.finish();
                }
            }
        };
        SplashOpenAds.instance.handler.postDelayed(SplashOpenAds.instance.pendingRunnable, 3500);
    }

    @Override
    public void onAdLoaded(AppOpenAd ad) {
        SplashOpenAds.appOpenAd = ad;
        SplashOpenAds.adLoading = false;
        SplashOpenAds.adClosed = false;
        SplashOpenAds.adLoadedTime = (new Date()).getTime();
        if(!DownloadUtils.vpnEnabled.matches("yes") && !SplashOpenAds.isSplashShown && !DownloadUtils.vpnRequired.matches("yes") && SplashOpenAds.currentActivity != null && !SplashOpenAds.inBackground){
            SplashOpenAds.showAppOpenAd(SplashOpenAds.currentActivity);
        }
    }
}
