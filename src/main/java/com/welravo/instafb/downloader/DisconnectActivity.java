/*
 * Shows a summary screen with a country name, an IP address and a duration. The country comes from
 * a ServerModel stored as JSON under "MyObject" in default preferences; the IP and duration come
 * from the intent extras "Ip" and "duration". Like the downloads screen, it shows an interstitial
 * on create and on back, and loads a native ad with a small-card fallback. It also logs an
 * analytics event and has a button that opens MainActivity.
 */
package com.welravo.instafb.downloader;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welravo.instafb.downloader.data.ServerModel;

import com.google.gson.Gson;
import app.core.DownloadUtils;
import app.core.InterstitialAdManager;

public class DisconnectActivity extends AppCompatActivity {
    public static final int INITIAL_STATE = 0;
    public String duration;
    /**
     * Limits the fallback native ad request to one for each activity instance.
     */
    public boolean adRequested = false;
    public FirebaseAnalytics firebaseAnalytics;
    public String ipAddress;
    public LinearLayout nativeBannerLayout;
    public SharedPreferences prefs;
    public TextView countryNameText, durationText, ipAddressText;
    public ServerModel serverModel;
    public CardView smallBannerCard;
    public LinearLayout videoDownloaderButton;

    /**
     * On success the container is filled and the card hidden; on failure the card is shown and
     * nativeAdUnitAltTwo is tried once.
     */
    public void loadNativeAd(final LinearLayout linearLayout, final CardView cardView, String adUnitId) {

        AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                linearLayout.setVisibility(View.VISIBLE);
                cardView.setVisibility(View.GONE);
                View inflate = DisconnectActivity.this.getLayoutInflater().inflate(R.layout.google_native_banner_start, null);
                NativeAdView nativeAdView = inflate.findViewById(R.id.ad_view);
                int state = DisconnectActivity.INITIAL_STATE;
                nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
                TextView ad_notification_view = nativeAdView.findViewById(R.id.ad_notification_view);
                TextView ad_body = nativeAdView.findViewById(R.id.ad_body);
                Button ad_call_to_action = nativeAdView.findViewById(R.id.ad_call_to_action);
                // Ads without an icon leave the icon view at its layout default.
                if (nativeAd.getIcon() != null) {
                    ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                }
                nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
                nativeAdView.setBodyView(ad_body);
                nativeAdView.setCallToActionView(ad_call_to_action);
                ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
                ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
                ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
                // Bound only after every asset view is assigned and filled.
                nativeAdView.setNativeAd(nativeAd);
                // Replaces any earlier ad view rather than stacking a second one.
                linearLayout.removeAllViews();
                linearLayout.addView(inflate);
            }
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                linearLayout.setVisibility(View.GONE);
                cardView.setVisibility(View.VISIBLE);
                // Example: a nativeAdUnitAlt failure sets the flag and requests
                // nativeAdUnitAltTwo. If that also fails, no further request is made and the card
                // stays visible. The retry uses the activity's fields, not the passed views.
                if (!DisconnectActivity.this.adRequested) {
                    DisconnectActivity.this.adRequested = true;
                    DisconnectActivity.this.loadNativeAd(DisconnectActivity.this.nativeBannerLayout, DisconnectActivity.this.smallBannerCard, DownloadUtils.nativeAdUnitAltTwo);
                }
                loadAdError.getMessage();
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        // Also triggered by the iv_back click, so both paths show the interstitial before exiting.
        InterstitialAdManager.showInterstitial(this);
        AppExitHelper.exit(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_disconnect);

        int currentApiVersion = Build.VERSION.SDK_INT;

        // From API 26 the second call replaces the flags so that both the status bar and
        // navigation bar get light styling; API 23–25 get only the status bar flag.
        if (currentApiVersion >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            if (currentApiVersion >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // The comparison is strict: API 23 colours only the status bar, while API 24 and later
        // colour the navigation bar as well.
        if (currentApiVersion > Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
        }

        InterstitialAdManager.showInterstitial(this);
        nativeBannerLayout = (LinearLayout) findViewById(R.id.native_banner);
        smallBannerCard = (CardView) findViewById(R.id.banner_small);
        videoDownloaderButton = findViewById(R.id.v_video_downloader);
        // Offline, no ad request is made and the card is shown directly.
        if (DownloadUtils.isNetworkAvailable(this)) {
            loadNativeAd(nativeBannerLayout, smallBannerCard, DownloadUtils.nativeAdUnitAlt);
        } else {
            smallBannerCard.setVisibility(View.VISIBLE);
            nativeBannerLayout.setVisibility(View.GONE);
        }
        Animation loadAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_dialog);
        // -1 is Animation.INFINITE, so the fade repeats for as long as the view keeps the
        // animation.
        loadAnimation.setRepeatCount(-1);
        findViewById(R.id.imgg1).startAnimation(loadAnimation);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DisconnectActivity.this.onBackPressed();
            }
        });
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String GetUploadSpeed = this.prefs.getString("UploadData", "");
        String GetDownloadSpeed = this.prefs.getString("DownloadData", "");

        Intent intent = getIntent();
        // A missing extra gives null for the IP address or duration, and the matching TextView
        // then shows no text.
        ipAddress = intent.getStringExtra("Ip");
        duration = intent.getStringExtra("duration");
        countryNameText = (TextView) findViewById(R.id.t_name);

        ipAddressText = (TextView) findViewById(R.id.ip_address);
        durationText = (TextView) findViewById(R.id.dur);
        String json = PreferenceManager.getDefaultSharedPreferences(DisconnectActivity.this).getString("MyObject", "");
        Gson gson = new Gson();
        serverModel = gson.fromJson(json, ServerModel.class);
        // If the stored JSON yields no object, the country text keeps its layout value.
        if (serverModel != null) {
            countryNameText.setText(this.serverModel.getCountryname());
        }
        durationText.setText(duration);
        ipAddressText.setText(this.ipAddress);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle eventParameters = new Bundle();
        firebaseAnalytics.logEvent("disconnect_activity", eventParameters);
        // Starts MainActivity without finishing this screen, so back returns here.
        videoDownloaderButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(DisconnectActivity.this, MainActivity.class));
            }
        });
    }
}
