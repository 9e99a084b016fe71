/*
 * Shows a searchable list of servers taken from DownloadUtils.backupServerList, alongside a native
 * ad banner. onCreate shows the list when the shared list already has entries; otherwise it shows
 * a no-data panel whose retry button starts a ServerLoadTask. onResume installs a Handler in
 * DownloadUtils.mainHandler that re-checks the list whenever it gets a message with what equal to
 * 1. Typing in the search field filters the adapter through ServerFilter, and the ad loader tries
 * a second unit once before leaving a placeholder card visible.
 */
package com.welravo.instafb.downloader;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.ServerFilter;
import app.core.ServerLoadTask;
import app.core.ServerAdapter;
import app.core.DownloadUtils;
import app.core.InterstitialAdManager;

/**
 * View references are filled in onCreate; serverAdapter stays null until setupRecyclerView runs.
 */
public class SelectContryActivity extends AppCompatActivity {
    public ImageView backButton;
    public RecyclerView recyclerView;
    public ServerAdapter serverAdapter;
    public TextView retryButton;
    public CustomEditText searchField;
    public LinearLayout noDataLayout;
    public CardView smallBannerCard;
    public LinearLayout nativeBannerLayout;
    /**
     * Set on the first ad load failure, so at most one retry with the alternate unit happens per
     * activity instance.
     */
    public boolean fallbackAdShown = false;
    public FirebaseAnalytics analytics;
    public static final int DEFAULT_VALUE = 0;

    /**
     * Hides the soft keyboard for the focused view; when nothing has focus, a fresh View stands in
     * so the call never dereferences null.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus == null) {
            currentFocus = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    /**
     * Requests one native ad for adUnitId. The callbacks fire later: on success the ad view is
     * inflated into container and fallback is hidden, and on failure container is hidden and
     * fallback shown.
     */
    public void loadNativeAd(final LinearLayout container, final CardView fallback, String adUnitId) {

        final AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {

                container.setVisibility(View.VISIBLE);
                fallback.setVisibility(View.GONE);

                // Inflated with no parent, because it is added to container by hand below.
                final View view = getLayoutInflater().inflate(R.layout.google_native_banner_start, null);

                // Asset views are registered on the NativeAdView before setNativeAd, so the SDK
                // maps clicks and impressions onto them.
                NativeAdView adLayout = (NativeAdView) view.findViewById(R.id.ad_view);
                adLayout.setIconView(adLayout.findViewById(R.id.ad_app_icon));

                TextView adNotification = (TextView) adLayout.findViewById(R.id.ad_notification_view);
                TextView adBody = (TextView) adLayout.findViewById(R.id.ad_body);
                Button adActionBtn = (Button) adLayout.findViewById(R.id.ad_call_to_action);

                // The icon is optional; without one the image view keeps whatever its layout
                // defines.
                if (nativeAd.getIcon() != null) {
                    ((ImageView) adLayout.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                }

                // Set Ad Headline and Body
                adLayout.setHeadlineView((TextView) adLayout.findViewById(R.id.ad_headline));
                adLayout.setBodyView(adBody);
                // Set Ad call to action view
                adLayout.setCallToActionView(adActionBtn);
                ((TextView) adLayout.getHeadlineView()).setText(nativeAd.getHeadline());
                ((TextView) adLayout.getBodyView()).setText(nativeAd.getBody());
                ((Button) adLayout.getCallToActionView()).setText(nativeAd.getCallToAction());
                adLayout.setNativeAd(nativeAd);
                // Clearing first means a second successful load replaces the earlier ad instead of
                // stacking under it.
                container.removeAllViews();
                container.addView(view);
            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);

                container.setVisibility(View.GONE);
                fallback.setVisibility(View.VISIBLE);

                // If the first unit fails, the flag is set and nativeAdUnitAltTwo is tried into
                // the same banner fields. If that also fails, the flag is already true, so no
                // third request is made and the fallback card stays visible.
                if (!fallbackAdShown) {
                    fallbackAdShown = true;
                    loadNativeAd(nativeBannerLayout, smallBannerCard, DownloadUtils.nativeAdUnitAltTwo);
                }

                String error = adError.getMessage();
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    @Override
    public void onBackPressed() {

        // The keyboard is hidden before the interstitial and exit handling take over the screen.
        hideKeyboard(this);

        InterstitialAdManager.showInterstitial(SelectContryActivity.this);

        AppExitHelper.handleBackPress(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contry);


        // set the SYSTEM_UI_FLAG_LIGHT_STATUS_BAR flag on activity's root view
        // light status bar with black text
        int currentapiversion = android.os.Build.VERSION.SDK_INT;

        // Dark status bar icons on API 23+. On 26+ the second call replaces the flags set just
        // above, so it has to carry both the navigation and status bar flags.
        if (currentapiversion >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);


            if (currentapiversion >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        // Greater than M means API 24 and up get both bar colours; older versions only colour the
        // status bar.
        if (currentapiversion > Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
        } else {
            // do something for the phone running marshmallow and below versions
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
        }

        // An interstitial is requested both on entering and on leaving through onBackPressed.
        InterstitialAdManager.showInterstitial(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        searchField = (CustomEditText) findViewById(R.id.tv_search);
        noDataLayout = findViewById(R.id.ll_no_data);
        backButton = findViewById(R.id.iv_back);
        retryButton = findViewById(R.id.tv_retry);
        nativeBannerLayout = (LinearLayout) findViewById(R.id.native_banner);
        smallBannerCard = (CardView) findViewById(R.id.banner_small);

        // Without a network no ad request is made, and the placeholder card is shown directly.
        if (DownloadUtils.isNetworkAvailable(this))
            loadNativeAd(nativeBannerLayout, smallBannerCard, DownloadUtils.nativeAdUnitAlt);
        else {
            nativeBannerLayout.setVisibility(View.GONE);
            smallBannerCard.setVisibility(View.VISIBLE);
        }


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The list shows straight away only when an earlier load has already filled the shared
        // list.
        if (DownloadUtils.backupServerList != null && !DownloadUtils.backupServerList.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            setupRecyclerView();
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);


        }

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // With a network and a filled list the adapter is rebuilt. With a network and no
                // list a ServerLoadTask is started, and this screen refreshes when mainHandler
                // receives message 1. Without a network only the toast is shown.
                if (DownloadUtils.isNetworkAvailable(SelectContryActivity.this)) {

                    if (DownloadUtils.backupServerList != null && !DownloadUtils.backupServerList.isEmpty()) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        setupRecyclerView();
                    } else {
                        new ServerLoadTask(SelectContryActivity.this).execute();
                        Toast.makeText(SelectContryActivity.this, "Please Wait...", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(SelectContryActivity.this, "Please check internet connection", Toast.LENGTH_SHORT).show();

                }
            }
        });

        searchField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                searchField.requestFocus();
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (DownloadUtils.backupServerList != null && !DownloadUtils.backupServerList.isEmpty()) {
                    // A query that begins with a space is rejected with a toast and not filtered:
                    // " us" shows the toast, while "us " is filtered.
                    if (String.valueOf(charSequence).startsWith(" ")) {
                        Toast.makeText(SelectContryActivity.this, "White Space Not allow !!", Toast.LENGTH_SHORT).show();
                    } else {
                        // A new ServerFilter wraps the current adapter on each keystroke.
                        new ServerFilter(SelectContryActivity.this.serverAdapter).filter(charSequence);
                    }
                } else {
                    Toast.makeText(SelectContryActivity.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Retrieve my FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("select_activity", new Bundle());

    }

    public final void setupRecyclerView() {
        // Orientation 1 is vertical. Each call makes a fresh adapter over the shared list,
        // dropping any filter applied to the previous one.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        serverAdapter = new ServerAdapter(this, DownloadUtils.backupServerList);
        recyclerView.setAdapter(serverAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Replaced on every resume so that the shared handler points at the visible instance; it
        // runs on the main thread's looper.
        DownloadUtils.mainHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 1) {
                    // what is reset so the same message is not treated as a refresh twice.
                    message.what = 0;
                    if (DownloadUtils.isNetworkAvailable(SelectContryActivity.this)) {
                        if (DownloadUtils.backupServerList != null && !DownloadUtils.backupServerList.isEmpty()) {
                            recyclerView.setVisibility(View.VISIBLE);
                            noDataLayout.setVisibility(View.GONE);
                            setupRecyclerView();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Clearing the text fires onTextChanged with an empty query, which refilters the list
            // when it has entries, or shows the connection toast when it does not.
            searchField.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchField.clearFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden again so it does not outlive the screen.
        hideKeyboard(SelectContryActivity.this);
    }
}
