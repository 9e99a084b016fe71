/*
 * Shows an app-open ad when the process comes to the foreground. The constructor registers the
 * object for activity callbacks, which track the current activity, and for process lifecycle
 * events. On process start, a fresh ad that is not already showing is displayed on the current
 * activity; otherwise a new ad is loaded. The loaded ad is held in a static field, and its load
 * time is held on the instance.
 */
package com.welravo.instafb.downloader;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.core.AppOpenAdCallback;
import app.core.DownloadUtils;

import java.util.Date;

public class AppOpenManagerNew implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Static, so every instance shares one loaded ad; the constructor also replaces instance.
     */
    public static AppOpenAd appOpenAd = null;
    public static boolean isShowingAd = false;
    public static AppOpenManagerNew instance;
    public static boolean playerActive = false;
    public App application;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public Activity currentActivity;
    /**
     * Milliseconds since the epoch at which the current ad finished loading.
     */
    public long loadTime = 0;

    public AppOpenManagerNew(App myApplication) {
        instance = this;
        this.application = myApplication;
        // Both registrations happen here, so constructing the manager with the App is all that is
        // needed to activate it.
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }


    public void loadAd() {
        if (!isAdAvailable()) {
            this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    AppOpenManagerNew.appOpenAd = ad;
                    // The ad is stored statically but the timestamp is stored on this object.
                    AppOpenManagerNew.this.loadTime = new Date().getTime();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                }
            };
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(this.application, DownloadUtils.openAppAdUnitBackup, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
        }
    }

    // A loaded ad is usable for four hours.
    public boolean isAdAvailable() {
        boolean available = false;
        if (appOpenAd != null) {
            Date currentTime = new Date();
            // 14400000 ms is 4 × 60 × 60 × 1000. Example: an ad loaded 3 h 59 min ago gives
            // 14340000, which is below the limit, so it is available. At exactly 4 h it is not.
            if ((currentTime.getTime() - this.loadTime < ((long) 14400000)) ) {
                available = true;
            }
        }
        return  available;
       }
 
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference; the next start or resume sets it again.
        this.currentActivity = null;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!isShowingAd && isAdAvailable()) {
            final AppOpenAdCallback appOpenAdCallback = new AppOpenAdCallback(this);
            appOpenAd.show(this.currentActivity);
           appOpenAd.setFullScreenContentCallback(appOpenAdCallback);
        } else {
            // Also reached while an ad is showing; loadAd then does nothing if the held ad is
            // still fresh.
            loadAd();
        }
    }
}
