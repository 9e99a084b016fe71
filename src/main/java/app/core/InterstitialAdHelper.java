/*
 * Keeps a single interstitial in static state that it shares with InterstitialAdCallback. loadAd
 * requests an ad for DownloadUtils.interstitialAdUnitBackup. AdLoadListener then either stores the
 * ad and attaches the callback, or clears the ad and sets loadFailed. showAd shows a held ad. When
 * no ad is held, the network is connected and the last load failed, showAd starts a new load
 * instead and shows nothing.
 */
package app.core;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.welravo.instafb.downloader.AppOpenManagerNew;

public class InterstitialAdHelper {

     public static  InterstitialAd interstitialAd;
    public static boolean loadFailed;
    public static String tag = "d.i.a.a.n0";
    /**
     * showAd sets this to 1, and InterstitialAdCallback compares it with 2 on dismissal.
     */
    public static int showState;


    public static void loadAd(Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();


        InterstitialAd.load(activity, DownloadUtils.interstitialAdUnitBackup, adRequest, new AdLoadListener(activity));
    }

    public static void showAd(Activity activity) {
        showState = 1;
        InterstitialAd ad = interstitialAd;
        if (ad != null) {
            ad.show(activity);
         AppOpenManagerNew.isShowingAd = true;
        } else if (InterstitialAdManager.isNetworkConnected(activity)) {
            // When loadFailed is false, nothing is started, as when no load has finished yet or a
            // load is still pending.
            if (loadFailed) {

               loadAd(activity);
            }

        }

    }

    // Keeps the activity so the next ad can be loaded once this one is shown
    public static class AdLoadListener extends InterstitialAdLoadCallback {
        public final Activity activity;

        public AdLoadListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
          loadFailed = false;
            String tag = InterstitialAdHelper.tag;
          interstitialAd = ad;


            ad.setFullScreenContentCallback(new InterstitialAdCallback(this));

        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {

            String tag = InterstitialAdHelper.tag;
            adError.getMessage();
            interstitialAd = null;
           loadFailed = true;
        }
    }



    }
