/*
 * Shows a tabbed pager of story content with a native ad slot, a back control and a button that
 * launches another app found by package name. onCreate styles the system bars, shows an
 * interstitial, logs an analytics event and requests the native ad when online. It then connects
 * the pager to TabsPagerAdapter and the TabLayout and sets the font of the tab titles. Selecting
 * the third tab makes the adapter refresh its pages, and back presses go to
 * TabsPagerAdapter.handleBackPressed after an interstitial. A failed ad load shows the card banner
 * and retries once with a second unit.
 */
package com.welravo.instafb.downloader.wp;

import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.welravo.instafb.downloader.R;

import app.core.DownloadUtils;
import app.core.InterstitialAdManager;
import app.download.TabsPagerAdapter;

public class StoryActivity extends AppCompatActivity {
    public LinearLayout backLayout, whatsAppLayout;
    public TabsPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public static final int defaultPage = ViewPager.SCROLL_STATE_IDLE;


    public FirebaseAnalytics mFirebaseAnalytics;
    public LinearLayout native_banner;
    public CardView banner_small;
    /**
     * Set on the first ad failure so the second ad unit is requested only once per activity
     * instance.
     */
    public boolean adRequested = false;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int sdk = Build.VERSION.SDK_INT;

        setContentView(R.layout.activity_recent_story);

        // Each setSystemUiVisibility call replaces the whole flag set rather than combining with
        // the current one, so on API 26 and up the second call overrides the first.
        if (sdk >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(8192);
            if (sdk >= 26) {
                getWindow().getDecorView().setSystemUiVisibility(8208);
            }
        }

        // The status bar colour is set in both branches; the navigation bar colour is set only
        // above API 23.
        if (Build.VERSION.SDK_INT > 23) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
        }
        // An interstitial is requested on entry as well as on back presses.
        InterstitialAdManager.showInterstitial(StoryActivity.this);

        native_banner = (LinearLayout) findViewById(R.id.native_banner);
        banner_small = (CardView) findViewById(R.id.banner_small);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        mFirebaseAnalytics.logEvent("story_activity", params);

        // When offline no ad is requested; the native slot is hidden and the small card banner is
        // shown instead.
        if (DownloadUtils.isNetworkAvailable(this)) {
            loadNativeAd(native_banner, banner_small, DownloadUtils.nativeAdUnitAlt);
        } else {
            native_banner.setVisibility(View.GONE);
            banner_small.setVisibility(View.VISIBLE);
        }
        backLayout = (LinearLayout) findViewById(R.id.lay_back);
        whatsAppLayout = (LinearLayout) findViewById(R.id.lay_wp);
        viewPager = (ViewPager) findViewById(R.id.viewpager_wp);
        tabLayout = (TabLayout) findViewById(R.id.simpleTabLayout);

        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        whatsAppLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                boolean installed;
                // The app counts as installed only if the package manager has information for the
                // package name.
                PackageManager packageManager = StoryActivity.this.getPackageManager();
                try {
                    // Throws NameNotFoundException when the package is absent, which is how
                    // installed becomes false.
                    packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    installed = false;
                }
                // If installed, the package's launch intent is started; otherwise only a toast is
                // shown.
                if (installed) {
                    StoryActivity.this.startActivity(StoryActivity.this.getPackageManager().getLaunchIntentForPackage("com.whatsapp"));
                } else {
                    Toast.makeText(StoryActivity.this, "App not installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The adapter gets the support fragment manager and this activity, and this same instance
        // is refreshed when the third tab is selected.
        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        // The tabs are built from the adapter here, so this must run before the font loop below,
        // which walks the tab views.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Refresh the pages when the third tab is selected
                if (i == 2) {
                    // Index 2 is the third tab; selecting any other tab does not refresh.
                    pagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });



        // Apply the bold font to every tab title
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        // The TabLayout's first child holds one view group per tab, and every TextView directly
        // inside a tab gets the font; this depends on the TabLayout's internal view layout.
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    // The font is fetched again for each title view found.
                    Typeface tf = ResourcesCompat.getFont(StoryActivity.this, R.font.nexa_bold);
                    ((TextView) tabViewChild).setTypeface(tf);
                }
            }
        }


    }

        @Override
        public void onBackPressed() {
            // The interstitial is shown first, then super is not called, so whether the screen
            // closes depends on handleBackPressed.
            InterstitialAdManager.showInterstitial(StoryActivity.this);
            TabsPagerAdapter.handleBackPressed(this);
        }

    /**
     * Requests one native ad for the given unit. On success it inflates and fills the ad layout as
     * the only child of linearLayout and hides the card; on failure it shows the card and retries
     * once with the second unit.
     */
    public void loadNativeAd(LinearLayout linearLayout, CardView cardView, String nativeAdUnitAlt) {
        final LinearLayout linearLayout1 = linearLayout;
        final CardView cardView2 = cardView;
        AdLoader.Builder builder = new AdLoader.Builder(this, nativeAdUnitAlt);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // Visibility is swapped only once an ad has arrived, so the card banner stays up
                // while the request is pending.
                linearLayout1.setVisibility(View.VISIBLE);
                cardView2.setVisibility(View.GONE);
                View inflate = StoryActivity.this.getLayoutInflater()
                        .inflate(R.layout.google_native_banner_start, null);
                NativeAdView nativeAdView = (NativeAdView) inflate.findViewById(R.id.ad_view);
                int directoryImages = defaultPage;
                // The asset views are registered on the NativeAdView before setNativeAd so the ad
                // library can attach to them.
                nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
                TextView textView = (TextView) nativeAdView.findViewById(R.id.ad_notification_view);
                TextView textView2 = (TextView) nativeAdView.findViewById(R.id.ad_body);
                Button button = (Button) nativeAdView.findViewById(R.id.ad_call_to_action);
                if (nativeAd.getIcon() != null) {
                    ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                }
                nativeAdView.setHeadlineView((TextView) nativeAdView.findViewById(R.id.ad_headline));
                nativeAdView.setBodyView(textView2);
                nativeAdView.setCallToActionView(button);
                ((TextView) nativeAdView.getHeadlineView())
                        .setText(nativeAd.getHeadline());
                ((TextView) nativeAdView.getBodyView())
                        .setText(nativeAd.getBody());
                ((Button) nativeAdView.getCallToActionView())
                        .setText(nativeAd.getCallToAction());
                nativeAdView.setNativeAd(nativeAd);
                // Clearing first makes a later ad replace the current one instead of being added
                // next to it.
                linearLayout1.removeAllViews();
                linearLayout1.addView(inflate);
            }

        });

        builder.withAdListener(new AdListener() {


            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(loadAdError);

                linearLayout1.setVisibility(View.GONE);
                cardView2.setVisibility(View.VISIBLE);

                // adRequested stops the retry chain after one extra request, so two failures in a
                // row leave the card banner showing.
                if (!adRequested) {
                    adRequested = true;
                    // The retry passes the fields, which are the same views onCreate passed in.
                    loadNativeAd(native_banner, banner_small, DownloadUtils.nativeAdUnitAltTwo);
                }

                loadAdError.getMessage();
            }
        });

        builder.build().loadAd(new AdRequest.Builder().build());
    }

}
