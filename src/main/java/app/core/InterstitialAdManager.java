/*
 * Loads and shows interstitial ads using static state shared across the app. loadInterstitial
 * requests an ad; AdLoadCallback either stores it with a FullScreenAdCallback attached, or records
 * the failure and asks InterstitialAdHelper to load instead. showInterstitial shows a ready ad at
 * once until the first show; after that, each call counts a request and shouldShowAd gates further
 * shows. With no ad loaded, it falls back to InterstitialAdHelper and reloads if a network is
 * connected and the last load failed.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.welravo.instafb.downloader.AppOpenManagerNew;

    public class InterstitialAdManager {
        public static InterstitialAd interstitialAd = null;
        public static int loadAttempts = 0;
        public static int maxAttempts = 10;
        /**
         * With minRequestsBeforeShow at 0, each call after the first show raises the count to 1
         * and shouldShowAd passes every time; with a minimum of 2, it passes on every third call.
         */
        public static int requestsSinceShow = 0, minRequestsBeforeShow = 0;
        public static int showIntervalMs = 3000;
        public static boolean isShowingAd = false;
        public static boolean adLoadFailed = false;
        public static boolean failureNotified = false;
        public static boolean hasShownOnce = false;
        public static Dialog progressDialog = null;
        public static int requestSource = 0;

        /**
         * Refuses while an ad is marked as showing, while the count hasn't passed the minimum, or
         * once loadAttempts equals maxAttempts. Passing resets the count, so a true result uses up
         * the gate.
         */
        public static boolean shouldShowAd() {
            if (isShowingAd || requestsSinceShow <= minRequestsBeforeShow || loadAttempts == maxAttempts) {
                return false;
            }
            requestsSinceShow = 0;
            return true;
        }

        public static void loadInterstitial(Activity activity) {
            DownloadUtils.adRequested = true;
            // loadAttempts rises on each show in FullScreenAdCallback, so after maxAttempts shows
            // (10 here) no further loads are made. The test is equality, so the count must not
            // skip past the limit.
            if (loadAttempts == maxAttempts) {
                return;
            }

            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity, DownloadUtils.interstitialAdUnit, adRequest, new AdLoadCallback(activity));
        }

        // Load callback that keeps the requesting activity for reloading after a show.
        public static class AdLoadCallback extends InterstitialAdLoadCallback {
            public final Activity activity;

            public AdLoadCallback(Activity activity) {
                this.activity = activity;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loadAdError.getMessage();
                interstitialAd = null;
                adLoadFailed = true;
                // The fallback load runs only once, because nothing in this class clears
                // failureNotified.
                if (!failureNotified) {
                    failureNotified = true;
                    InterstitialAdHelper.loadAd(activity);
                }
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAds) {
                adLoadFailed = false;
                interstitialAd = interstitialAds;
                // The show callback receives this load callback so it can reload with the same
                // activity.
                FullScreenContentCallback fullScreenContentCallback = new FullScreenAdCallback(this);
                interstitialAds.setFullScreenContentCallback(fullScreenContentCallback);

            }
        }

        public static void showInterstitial(final Activity activity) {
            requestSource = 1;
            // Before the first show there is no gating: a loaded ad is shown immediately.
            if (!hasShownOnce) {
                if (interstitialAd != null) {
                    interstitialAd.show(activity);
                    AppOpenManagerNew.isShowingAd = true;
                } else {
                    InterstitialAdHelper.showAd(activity);
                    if (isNetworkConnected(activity) && adLoadFailed) {
                        loadInterstitial(activity);
                    }
                }
            } else {
                requestsSinceShow++;
                if (interstitialAd != null) {
                    if (shouldShowAd()) {
                        interstitialAd.show(activity);
                        AppOpenManagerNew.isShowingAd = true;
                    }
                } else {
                    if (shouldShowAd()) {
                        InterstitialAdHelper.showAd(activity);
                    }
                    if (isNetworkConnected(activity) && adLoadFailed) {
                        loadInterstitial(activity);
                    }
                }
            }
        }

        /**
         * Checks only that the network is connected; unlike DownloadUtils.isNetworkAvailable, it
         * skips isAvailable and catches no exceptions.
         */
        public static boolean isNetworkConnected(Activity activity) {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }
    }
