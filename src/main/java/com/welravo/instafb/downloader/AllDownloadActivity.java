/*
 * Shows the user's downloads as tabs in a ViewPager, with a native ad strip above them that falls
 * back to a small banner card. onCreate styles the system bars, shows an interstitial and requests
 * the native ad when online. It then logs an analytics event and connects the tabs to the pager.
 * onActivityResult hands delete results for request 1231 to the images or downloads fragment held
 * in DownloadUtils, chosen by DownloadUtils.deleteStatus. Back presses show an interstitial and
 * then call AppExitHelper.exit.
 */
package com.welravo.instafb.downloader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.TabPagerAdapter;
import app.core.DownloadUtils;
import app.core.InterstitialAdManager;
import app.core.CompletedDownloadsFragment;
import app.core.DownloadedImagesFragment;

public class AllDownloadActivity extends AppCompatActivity {
    public static final int INITIAL_STATE = 0;
    /**
     * Ensures the fallback ad unit is requested at most once for each activity instance.
     */
    public boolean adRequested = false;
    public FirebaseAnalytics firebaseAnalytics;
    public LinearLayout backLayout;
    public LinearLayout nativeBannerLayout;
    public CardView smallBannerCard;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Requests a native ad for adUnitId. On success the container is filled with the ad and the
     * card is hidden. On failure the card is shown and the request is retried once with
     * nativeAdUnitAltTwo.
     */
    public void loadNativeAd(final LinearLayout linearLayout, final CardView cardView, String adUnitId) {
        AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // The native container and the small card are kept mutually exclusive: exactly one
                // of them is visible after each callback.
                linearLayout.setVisibility(View.VISIBLE);
                cardView.setVisibility(View.GONE);
                View inflate = AllDownloadActivity.this.getLayoutInflater().inflate(R.layout.google_native_banner_start, null);
                NativeAdView nativeAdView = inflate.findViewById(R.id.ad_view);
                int state = AllDownloadActivity.INITIAL_STATE;
                // Each asset view is registered on the NativeAdView so the SDK can attribute
                // clicks and impressions to it once setNativeAd runs below.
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
                // Called only after every asset view has been assigned and filled, so the SDK sees
                // the complete layout.
                nativeAdView.setNativeAd(nativeAd);
                // Clears the container first so that a later successful load replaces the earlier
                // view instead of adding another.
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
                // Example: the first request with nativeAdUnitAlt fails, so the flag becomes true
                // and nativeAdUnitAltTwo is requested. If that also fails, the flag is already set
                // and the card stays visible. The retry always targets the activity's fields
                // rather than the views passed in.
                if (!AllDownloadActivity.this.adRequested) {
                    AllDownloadActivity.this.adRequested = true;
                    AllDownloadActivity.this.loadNativeAd(AllDownloadActivity.this.nativeBannerLayout, AllDownloadActivity.this.smallBannerCard, DownloadUtils.nativeAdUnitAltTwo);
                }
                loadAdError.getMessage();
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are routed. deleteStatus 2 sends the result to the images
        // fragment and 1 to the downloads fragment. Any other status is left unchanged and
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            String interstitialAdUnit = DownloadUtils.interstitialAdUnit;
            if (requestCode == 1231) {
                if (DownloadUtils.deleteStatus == 2) {
                    DownloadedImagesFragment imageHelperFragment = DownloadUtils.imagesFragment;
                    // The fragment reference may be null; the status is still reset to 0 so that a
                    // later result is not routed again.
                    if (imageHelperFragment != null) {
                        imageHelperFragment.onActivityResult(requestCode, resultCode, data);
                    }
                    DownloadUtils.deleteStatus = 0;
                } else if (DownloadUtils.deleteStatus == 1) {
                    CompletedDownloadsFragment videoHelperFragment = DownloadUtils.downloadsFragment;
                    if (videoHelperFragment != null) {
                        videoHelperFragment.onActivityResult(requestCode, resultCode, data);
                    }
                    DownloadUtils.deleteStatus = 0;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Shared by the hardware back key and the back layout click, so both show the interstitial
        // before exiting.
        InterstitialAdManager.showInterstitial(this);
        AppExitHelper.exit(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.all_download_activity);

        // From API 23 the status bar icons are made dark. From API 26 the second call replaces the
        // flags so that both the status bar and navigation bar get light styling.
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            if (currentApiVersion >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // The comparison is strict, so on API 23 itself only the status bar colour is set; from
        // API 24 the navigation bar is coloured too.
        if (currentApiVersion > Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
        }
        InterstitialAdManager.showInterstitial(this);
        viewPager = findViewById(R.id.viewpager_wp);
        tabLayout = findViewById(R.id.simpleTabLayout);
        RelativeLayout relativeLayout = findViewById(R.id.lay_tabb);
        nativeBannerLayout = findViewById(R.id.native_banner);
        smallBannerCard = findViewById(R.id.banner_small);

        // Offline, no ad request is made and the small card is shown directly.
        if (DownloadUtils.isNetworkAvailable(this)) {
            loadNativeAd(nativeBannerLayout, smallBannerCard, DownloadUtils.nativeAdUnitAlt);
        } else {
            nativeBannerLayout.setVisibility(View.GONE);
            smallBannerCard.setVisibility(View.VISIBLE);
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle eventParameters = new Bundle();
        firebaseAnalytics.logEvent("complete_activity", eventParameters);
        backLayout = findViewById(R.id.lay_back);
        TabPagerAdapter viewPagerTabAdapter = new TabPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(viewPagerTabAdapter);
        // setupWithViewPager builds the tab views from the adapter, so changeTabsFont must run
        // after this line to find them.
        tabLayout.setupWithViewPager(viewPager);
        changeTabsFont();
        // Routes the on-screen back control through onBackPressed so it behaves exactly like the
        // hardware key.
        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AllDownloadActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Walks the TabLayout's first child, which holds the tab views, then each tab's direct
     * children, and applies nexa_bold to every TextView it finds.
     */
    private void changeTabsFont() {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    Typeface typeface;
                    typeface = ResourcesCompat.getFont(this, R.font.nexa_bold);
                    ((TextView) tabViewChild).setTypeface(typeface);
                }
            }
        }
    }
}
