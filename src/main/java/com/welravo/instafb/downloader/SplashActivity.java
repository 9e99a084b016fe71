/*
 * Shows the launch screen, resets the shared ad and download flags, and copies stored ad unit IDs
 * and interstitial settings into static fields when the "firsttime_load" flag is set. If a Wi-Fi
 * or mobile network is active, it starts ad loading and posts a timeout that picks the next step.
 * Otherwise it shows a retry dialog. The timeout shows a non-cancelable update dialog when
 * vpnRequired is "yes", shows the splash app-open ad, or opens VpnActivity and finishes. onPause
 * cancels the pending timeout and closes dialogs, and onResume reposts it or restarts loading.
 * SplashOpenAds' static flags (isSplashShown, adSuppressed, adClosed, appOpenAd) carry the shared
 * state.
 */
package com.welravo.instafb.downloader;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welravo.instafb.downloader.data.AdsKey;

import app.core.DownloadUtils;
import app.core.ServerLoadTask;
import app.core.SplashRetryListener;
import app.core.SplashDismissListener;
import app.core.InterstitialAdManager;
import app.core.UpdateAppClickListener;
import app.core.UpdateDialogClickListener;

public class SplashActivity extends AppCompatActivity {
    /**
     * Static, so it outlives the activity. onPause sets it and onCreate clears it, so onResume
     * does extra work only when resuming after a pause, not on the first resume.
     */
    public static boolean paused = false;
    /**
     * Created only by the timeout when vpnRequired is "yes", and dismissed in onPause.
     */
    public Dialog updateDialog;
    /**
     * Handler and timeoutRunnable stay null until loadAdsAndProceed runs, which is why onPause and
     * onResume null-check both.
     */
    public Handler handler;
    public Runnable timeoutRunnable;
    public androidx.appcompat.app.AlertDialog internetDialog;
    /**
     * Set to true only when onPause closes a showing no-network dialog.
     */
    public boolean internetDialogDismissed = false;



    /**
     * Tries a plain ACTION_VIEW on DownloadUtils.downloadUrl first. If starting it throws, it
     * builds a browser-category selector intent for the same URL instead.
     */
    public void openInBrowser() {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(DownloadUtils.downloadUrl));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            final String url = DownloadUtils.downloadUrl;

            final Intent i = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }

    /**
     * Starts loading the ads and, after a delay, shows the update dialog,
     * the splash app-open ad or moves on to the next screen.
     */
    public final void loadAdsAndProceed() {
        // The static guard means only the first call in the process creates SplashOpenAds, and
        // only if no ad is held. This matters because the constructor registers lifecycle
        // callbacks, and onResume can call this method again.
        if (!DownloadUtils.splashAdsStarted) {
            DownloadUtils.splashAdsStarted = true;
            if (SplashOpenAds.appOpenAd == null) {
                new SplashOpenAds(App.instance);
            }
        }
        AdsKey.LoadAdsData(this);

        // A no-argument Handler binds to the calling thread's looper, the main thread here, so the
        // runnable can touch views and dialogs.
        handler = new Handler();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Checks run in this order: vpnRequired "yes" first, then adClosed, then whether a
                // fresh ad exists. Each branch that does not show something ends in
                // goToVpnAndFinish.
                if (DownloadUtils.vpnRequired.equals("yes")) {

                    // Setting adSuppressed makes showAppOpenAd return at once, so no app-open ad
                    // can cover the update dialog.
                    SplashOpenAds.adSuppressed = true;
                    updateDialog = new Dialog(SplashActivity.this);
                    updateDialog.setContentView(R.layout.dialog_common);
                    updateDialog.getWindow().setGravity(Gravity.CENTER);
                    updateDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The dialog cannot be cancelled, so the only ways out are the listeners on
                    // lytDialog and btnUpdateApp.
                    updateDialog.setCancelable(false);
                    updateDialog.show();
                    updateDialog.findViewById(R.id.lytDialog).setOnClickListener(new UpdateDialogClickListener(SplashActivity.this));
                    updateDialog.findViewById(R.id.btnUpdateApp).setOnClickListener(new UpdateAppClickListener(SplashActivity.this));

                } else {
                    // If the ad was already closed, it goes straight on instead of showing another
                    // ad.
                    if (SplashOpenAds.adClosed) {
                        goToVpnAndFinish();

                    } else if (SplashOpenAds.isAdAvailable()) {
                        // As a regex, matches("yes") accepts exactly "yes". For example,
                        // showVpnPrompt "yes" with adShown false shows the ad, while "no" or
                        // adShown true goes to VpnActivity.
                        if (DownloadUtils.showVpnPrompt.matches("yes")) {
                            if(!DownloadUtils.adShown) {
                                SplashOpenAds.showAppOpenAd(SplashActivity.this);
                            }
                            else
                            {
                                goToVpnAndFinish();
                            }
                        } else {
                            goToVpnAndFinish();
                        }

                    } else {
                        goToVpnAndFinish();
                    }
                }
            }
        };

        // Wait for 15 seconds before moving forward
        handler.postDelayed(timeoutRunnable, 15000);
    }

    /**
     * The isSplashShown guard lets VpnActivity start only once, even if both the timeout and an ad
     * callback reach this method. adSuppressed also stops later foreground events from showing the
     * app-open ad.
     */
    public void goToVpnAndFinish() {
        if (!SplashOpenAds.isSplashShown) {
            SplashOpenAds.isSplashShown = true;
            SplashOpenAds.adSuppressed = true;
            startActivity(new Intent(SplashActivity.this, VpnActivity.class));
            finish();
        }
    }

    /**
     * Exit is delegated to AppExitHelper, and then the static ad reference is dropped.
     */
    @Override
    public void onBackPressed() {
        AppExitHelper.exit(this);
        SplashOpenAds.appOpenAd = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        int version = Build.VERSION.SDK_INT;
        if (version >= 23) {
            // Dark status bar icons.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            if (version >= 26) {
                // From API 26 also dark navigation bar icons.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
        // Above API 23 (M), both bar colours are set. On API 23 and below, only the status bar
        // colour is set.
        if (version > Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
        }
        // These statics persist across launches in one process, so they must be reset here. For
        // example, a stale isSplashShown of true would make goToVpnAndFinish do nothing.
        SplashOpenAds.isSplashShown = false;
        DownloadUtils.isDownloading = false;
        DownloadUtils.retryCount = 0;
        SplashOpenAds.adSuppressed = false;
        DownloadUtils.adShown = false;
        AppOpenManagerNew.isShowingAd = true;
        SplashActivity.paused = false;

        // When "firsttime_load" is false, the static ad unit fields and interstitial settings keep
        // whatever values they already held.
        if (DownloadUtils.instance.getBoolean(SplashActivity.this, "firsttime_load")) {

            DownloadUtils.openAppAdUnitBackup = DownloadUtils.instance.getString2(SplashActivity.this, "google_appopen");
            DownloadUtils.openAppAdUnit = DownloadUtils.instance.getString2(SplashActivity.this, "google_appopensplash");
            DownloadUtils.interstitialAdUnit = DownloadUtils.instance.getString2(SplashActivity.this, "google_interstitial");
            DownloadUtils.interstitialAdUnitBackup = DownloadUtils.instance.getString2(SplashActivity.this, "google_interstitial_extra");
            DownloadUtils.bannerAdUnit = DownloadUtils.instance.getString2(SplashActivity.this, "google_banner");
            DownloadUtils.bannerAdUnitBackup = DownloadUtils.instance.getString2(SplashActivity.this, "google_banner_extra");
            DownloadUtils.nativeAdUnit = DownloadUtils.instance.getString2(SplashActivity.this, "google_native");
            DownloadUtils.nativeAdUnitBackup = DownloadUtils.instance.getString2(SplashActivity.this, "google_native_extra");
            DownloadUtils.nativeAdUnitAlt = DownloadUtils.instance.getString2(SplashActivity.this, "google_native_banner");
            DownloadUtils.nativeAdUnitAltTwo =DownloadUtils.instance.getString2(SplashActivity.this, "google_native_banner_extra");

            // These interstitial pacing values are read as ints from the same store as the unit
            // IDs.
            InterstitialAdManager.maxAttempts = DownloadUtils.instance.getInt(this, "ginter_max_inter_ads_show");
            InterstitialAdManager.minRequestsBeforeShow = DownloadUtils.instance.getInt(this, "ginter_gapbetweentwointer");
            InterstitialAdManager.showIntervalMs = DownloadUtils.instance.getInt(this, "ginter_CountDownTimer");
            InterstitialAdManager.hasShownOnce = DownloadUtils.instance.getBoolean(this, "firsttime");


        }

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Only WIFI and MOBILE count as connected, so any other active network type takes the
        // offline path and shows the retry dialog.
        boolean isConnected = activeNetwork != null && (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE);

        if (isConnected) {
            loadAdsAndProceed();
        } else {


            final ViewGroup parent = findViewById(android.R.id.content);
            // Passing the content view as parent with attachToRoot false lets the layout's params
            // resolve without adding the view to the screen.
            final View dialogView = LayoutInflater.from(this).inflate(R.layout.internet_dialog, parent, false);

            final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setView(dialogView);
            internetDialog = builder.create();

            LinearLayout retryButton = dialogView.findViewById(R.id.buttonOk);
            retryButton.setOnClickListener(new SplashRetryListener(this));
            internetDialog.setOnDismissListener(new SplashDismissListener(this));
            // The dialog was just created, so both checks pass and it is always shown here.
            if (internetDialog != null && !internetDialog.isShowing()) {
                internetDialog.show();
            }
        }
        // The server list loads only when it exists and is empty. A null list skips the load.
        if ((DownloadUtils.serverList != null) && (DownloadUtils.serverList.isEmpty())) {
            new ServerLoadTask(this).execute();
        }

        // Obtain the FirebaseAnalytics instance and log an event
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The event is logged with an empty parameter bundle.
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent("splash_act", bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static ad so it is not held after the splash screen is gone.
        SplashOpenAds.appOpenAd = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both dialogs are closed and the timeout is removed, so nothing navigates or shows while
        // the activity is in the background.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        if (internetDialog != null && internetDialog.isShowing()) {
            internetDialog.dismiss();
            internetDialogDismissed = true; // Set the flag to true
        }
        SplashActivity.paused = true;
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after a pause. If ad IDs are loaded, the timeout is reposted with a shorter
        // 3-second delay, or loading starts if no timeout exists yet. Otherwise the network is
        // checked again: if online, the dialog closes and loading starts; if offline, the
        // no-network dialog is shown again, since onPause dismissed it.
        if (SplashActivity.paused) {
            SplashActivity.paused = false;
            if (AdsKey.isloaded_adsid) {
                if (handler != null && timeoutRunnable != null) {
                    handler.postDelayed(timeoutRunnable, 3000);
                } else {
                    loadAdsAndProceed();
                }
            } else {
                if (DownloadUtils.isNetworkAvailable(SplashActivity.this)) {
                    if ((internetDialog != null) && (internetDialog.isShowing())) {
                        internetDialog.dismiss();
                    }
                    loadAdsAndProceed();
                } else {
                    if (internetDialog != null && !internetDialog.isShowing()) {
                        internetDialog.show();
                    }
                }
            }
        }
    }
}
