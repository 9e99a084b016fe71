/*
 * Keeps one app-open ad in static fields and shows it when the app returns to the foreground. The
 * constructor registers for activity callbacks, which track the current activity and the
 * background state, and observes the process lifecycle, so ON_START reaches onMoveToForeground.
 * showAppOpenAd shows a fresh ad, or starts a single load when there is none, guarded by
 * adLoading. SplashAdLoadCallback and VpnLaunchAdCallback handle the results. SplashActivity
 * shares the static flags.
 */
package com.welravo.instafb.downloader;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.core.DownloadUtils;
import app.core.SplashAdLoadCallback;
import app.core.VpnLaunchAdCallback;

import java.util.Date;

public class SplashOpenAds implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    public static boolean inBackground = false;
    public static SplashOpenAds instance = null;
    public static Activity currentActivity = null;
    public Handler handler = null;
    public static App app = null;
    public static AppOpenAd appOpenAd = null;
    /**
     * Holds epoch milliseconds; isAdAvailable compares it with the current time.
     */
    public static long adLoadedTime = 0;
    public static boolean adLoading = false;
    public static boolean isSplashShown = false;
    public Runnable pendingRunnable;
    public static boolean adClosed = false;
    public static boolean adSuppressed = false;

    public SplashOpenAds(App app) {
        SplashOpenAds.instance = this;
        SplashOpenAds.app = app;
        app.registerActivityLifecycleCallbacks(this);
        androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public static boolean isAdAvailable() {

        // An ad counts as fresh for under 4 hours. An ad loaded 3h59m ago is available, but one
        // loaded exactly 4h ago is not.
        return appOpenAd != null
                && (new Date().getTime() - adLoadedTime)
                < 4 * 3600000; // 4 hour= 14,400,000 Milliseconds.
    }

    public static void showAppOpenAd(Activity activity) {
        // adSuppressed overrides everything, so nothing is shown or loaded.
        if (adSuppressed)
            return;
        if (!isAdAvailable()) {
            // A load starts only when none is in flight. The call then returns without showing
            // anything, so a later call has to show the loaded ad.
            if (!adLoading && !isAdAvailable()) {
                adLoading = true;
                AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
                // The load uses the application context, the splash app-open unit and portrait
                // orientation.
                AppOpenAd.load(app,
                DownloadUtils.openAppAdUnit, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new SplashAdLoadCallback());
            }
            return;
        }
        // The content callback is attached before show so it receives the ad's full-screen events.
        appOpenAd.setFullScreenContentCallback(new VpnLaunchAdCallback(activity));
        appOpenAd.show(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        instance = this;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        inBackground = false;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        inBackground = true;
        // Removes a pending runnable when any activity pauses. Both fields are null unless set
        // from outside, and the check covers that.
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Called on process ON_START. The ad shows only while isSplashShown is false, which means
     * before goToVpnAndFinish has run.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        SplashOpenAds.instance = this;
        if (!isSplashShown) {
            showAppOpenAd(currentActivity);
        }
    }
}
