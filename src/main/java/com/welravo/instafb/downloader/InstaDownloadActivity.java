/*
 * This activity lets a user paste an Instagram post link and queue its photos or videos for
 * download. Once logged in, it also shows story trays fetched with session values stored in shared
 * preferences. onCreate binds the views, loads a native ad with one fallback unit, reads the
 * stored login flag, and either requests stories or shows the info layout. The download button
 * turns the pasted link into a "?__a=1" request whose JSON reply ResponseHandler splits into media
 * URLs for downloadMedia. The login screen runs under request code 100, and onActivityResult
 * repeats onCreate's login-state check.
 */
package com.welravo.instafb.downloader;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welravo.instafb.downloader.data.CommonClassForAPI;
import com.welravo.instafb.downloader.data.DisplayResource;
import com.welravo.instafb.downloader.data.Edge;
import com.welravo.instafb.downloader.data.EdgeSidecarToChildren;
import com.welravo.instafb.downloader.data.FullDetailModel;
import com.welravo.instafb.downloader.data.ResponseModel;
import com.welravo.instafb.downloader.data.StoryModel;

import app.core.DownloadUtils;
import app.core.InterstitialAdManager;
import app.core.ShareClickListener2;
import app.core.RateClickListener;
import app.core.DialogDismissListener;
import app.core.InterstitialAdRunnable;
import app.core.TrayCallbackAdapter;
import app.core.ResponseModelToken;
import app.core.StoryAdapter;
import app.core.TrayAdapter;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.List;

/**
 * Fields are public and shared by the activity, its observers and the listeners created in
 * onCreate. Every view field is null until onCreate binds it, so the observers and
 * pasteUrlFromClipboard must not run before that.
 */
public class InstaDownloadActivity extends AppCompatActivity {

    public EditText urlInput;
    /**
     * ResponseHandler sets these just before each downloadMedia call and resets them to "" right
     * after, so they carry no value from one media item to the next.
     */
    public String videoUrl, imageUrl;
    public ProgressBar progressBar;
    /**
     * Each downloadMedia call overwrites this, so it holds the target file of the most recent call
     * only.
     */
    public File downloadedFile;
    public CommonClassForAPI apiClient;
    public LinearLayout layInsta, layInstaDownload, layDownloadInsta, layInsta11, layBack, layOpenInsta;
    public RelativeLayout tLayout;
    /**
     * Holds the login flag "myInstaLogin" plus the "insuserid" and "inssessionid" values used to
     * build the cookie header for every API call in this activity.
     */
    public SharedPreferences prefs;
    public TrayAdapter trayAdapter;
    public StoryAdapter reelAdapter;
    public RecyclerView statusRecycler, storyRecycler;
    public ClipboardManager clipboardManager;
    public TextView pasteText;
    /**
     * Made non-clickable in onCreate, so it only mirrors the stored login flag; taps are handled
     * by tLayout instead.
     */
    public Switch loginSwitch;
    /**
     * Every branch that reads the login flag sets these two together: statusLayout when logged in,
     * infoLayout otherwise.
     */
    public LinearLayout statusLayout, infoLayout;
    public Dialog rateDialog;

    public void pasteUrlFromClipboard() {

        try {
            // Cleared first, so a stale link never survives when the clipboard holds nothing that
            // matches.
            urlInput.setText("");
            if(clipboardManager.hasPrimaryClip()) {
                ClipDescription description = clipboardManager.getPrimaryClipDescription();
                if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
                    if(item.getText().toString().contains("instagram.com")) {
                        urlInput.setText(item.getText().toString());
                    }
                } else if(clipboardManager.getPrimaryClip().getItemAt(0).getText().toString().contains("instagram.com")){
                        urlInput.setText(clipboardManager.getPrimaryClip().getItemAt(0).getText().toString());
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getImageFileName(String url) {
        try {
            URL url1 = new URL(url);
            File file = new File(url1.getPath().toString());
            return file.getName();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis() + ".png";
    }
    /**
     * Uses the same path-segment rule as getImageFileName, but the fallback ends in ".mp4".
     * Callers append nothing, so the name keeps whatever extension the URL path has.
     */
    public String getVideoFileName(String url) {
        try {
            URL url1 = new URL(url);
            File file = new File(url1.getPath().toString());
            return file.getName();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis() + ".mp4";
    }

    /**
     * Exactly one of these two is visible at a time: the native ad container after a successful
     * load, the small banner card otherwise.
     */
    public LinearLayout nativeBannerLayout;
    public CardView bannerSmallCard;
    // Set once the fallback ad unit has been tried
    public boolean adRetried = false;
    /**
     * Requests a native ad for adUnit. On success, the ad view is inflated into nativeBannerLayout
     * and bannerCard is hidden. On failure, the card is shown and, the first time only, the
     * request is repeated with DownloadUtils.nativeAdUnitAltTwo. Because adRetried is never reset,
     * onCreate's request with nativeAdUnitAlt gets at most one retry per activity instance. If
     * both units fail, the card stays visible.
     */
    public void loadNativeAd(LinearLayout nativeBannerLayout, CardView bannerCard, String adUnit) {
        AdLoader.Builder builder = new AdLoader.Builder(InstaDownloadActivity.this, adUnit);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                nativeBannerLayout.setVisibility(View.VISIBLE);
                bannerCard.setVisibility(View.GONE);
                // Inflated with no parent; the view joins the layout only when it is added to
                // nativeBannerLayout below.
                View view1 = getLayoutInflater().inflate(R.layout.google_native_banner_start, null);

                NativeAdView adView=view1.findViewById(R.id.ad_view);

                // Each asset view is registered with the NativeAdView before setNativeAd, so the
                // ads library can attach click and impression handling to them.
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                TextView notificationView = adView.findViewById(R.id.ad_notification_view);
                TextView bodyView = adView.findViewById(R.id.ad_body);
                Button callToActionButton = adView.findViewById(R.id.ad_call_to_action);

                // The icon may not be returned for some ads.
                if (nativeAd.getIcon() != null) {
                    ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                }

                // Headline, body and call-to-action views are registered first, so the text
                // assignments below can reach them through the getters.
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(bodyView);
                adView.setCallToActionView(callToActionButton);

                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

                // Called only after every asset view is registered and filled.
                adView.setNativeAd(nativeAd);
                // Clears any earlier content so the container never holds more than one ad view.
                nativeBannerLayout.removeAllViews();
                nativeBannerLayout.addView(view1);
            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // Shows the card in place of the empty ad container before any retry, so the
                // screen is not blank while the fallback loads.
                nativeBannerLayout.setVisibility(View.GONE);
                bannerCard.setVisibility(View.VISIBLE);
                if(!adRetried){
                    adRetried= true;
                    loadNativeAd(nativeBannerLayout, bannerCard, DownloadUtils.nativeAdUnitAltTwo);
                }
                adError.getMessage();


            }
        }).build();

        // Uses a default request; the result arrives later through the two listeners above, on
        // whichever attempt this is.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Makes sure DownloadUtils.imageDir exists, then resolves the target with
     * DownloadUtils.savedFile. The fetch is queued into appDownloadDir only when that file is
     * absent. The context argument is passed on to enqueueDownload, while both toasts always use
     * this activity.
     */
    public void downloadMedia(String sourceUrl, Context context, String fileName) {
        if(!DownloadUtils.imageDir.exists())
            DownloadUtils.imageDir.mkdirs();
        // Kept in a field, so repeated calls from ResponseHandler's loop each replace the previous
        // value.
        downloadedFile = DownloadUtils.savedFile(fileName);
        // Any existing file where enqueueDownload saves this name counts as already downloaded
        // and is never fetched again.
        if(!downloadedFile.exists()) {
            Toast.makeText(InstaDownloadActivity.this, (getResources().getString(R.string.download_started)), Toast.LENGTH_SHORT).show();
            DownloadUtils.enqueueDownload(sourceUrl, DownloadUtils.appDownloadDir.getAbsolutePath(), context, fileName);
        } else {
            Toast.makeText(InstaDownloadActivity.this, (getResources().getString(R.string.already_downloaded)), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles only request code 100, which is the login screen, and only when it returns
     * RESULT_OK; a cancelled login leaves the screen as it was. It rereads the login flag and
     * applies the same layout, switch and stories request as onCreate. Any exception is printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case 100:
                    if(resultCode == Activity.RESULT_OK) {
                        Boolean loginState = prefs.getBoolean("myInstaLogin", false);
                        if (loginState) {
                            statusLayout.setVisibility(View.VISIBLE);
                            infoLayout.setVisibility(View.GONE);
                            loginSwitch.setChecked(true);
                            if (DownloadUtils.isNetworkAvailable(InstaDownloadActivity.this)) {
                                if (apiClient != null) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    // The cookie header has the form "ds_user_id=<id>;
                                    // sessionid=<session>". Missing preferences give empty values,
                                    // as in "ds_user_id=; sessionid=". The reply is delivered to
                                    // storyCallback.
                                    apiClient.getStories(storyCallback, "ds_user_id=" + prefs.getString("insuserid", "") + "; sessionid=" + prefs.getString("inssessionid", ""));

                                }
                            } else Toast.makeText(InstaDownloadActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();

                        } else {
                            loginSwitch.setChecked(false);
                            statusLayout.setVisibility(View.GONE);
                            infoLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces reelAdapter with the items of the reel feed and shows them in the three-column
     * storyRecycler grid. The recycler is made visible before the try, so if building the adapter
     * throws, it stays visible with its previous adapter.
     */
    public DisposableObserver<FullDetailModel> reelCallback = new DisposableObserver<FullDetailModel>() {
        @Override
        public void onNext(FullDetailModel fullDetailModel) {
            storyRecycler.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            try {
                reelAdapter = new StoryAdapter(InstaDownloadActivity.this, fullDetailModel.getReel_feed().getItems());
                storyRecycler.setAdapter(reelAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
            progressBar.setVisibility(View.GONE);
        }
    };

    /**
     * A single TrayHandler instance is passed to every getStories call, in onCreate and in
     * onActivityResult.
     */
    public TrayHandler storyCallback = new TrayHandler();

    /**
     * A named inner class, so it can be handed to TrayCallbackAdapter when the tray adapter is
     * built.
     */
    public class TrayHandler extends DisposableObserver<StoryModel> {
        /**
         * Gives code that holds only the handler a reference back to the enclosing activity.
         */
        public final InstaDownloadActivity outer = InstaDownloadActivity.this;

        @Override
        public void onNext(StoryModel storyModel) {
            // The recycler is shown and the spinner hidden before parsing, so a failure below
            // leaves the list visible with its previous adapter.
            statusRecycler.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            try {
                // Each reply replaces trayAdapter; the handler itself is wrapped in
                // TrayCallbackAdapter for the new adapter.
                trayAdapter = new TrayAdapter(InstaDownloadActivity.this, storyModel.getTray(), new TrayCallbackAdapter(this));
                statusRecycler.setAdapter(trayAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Calls AppExitHelper first, then hides the soft keyboard, then shows an interstitial.
     * super.onBackPressed is never called here, so the activity does not finish by default from
     * this method.
     */
    @Override
    public void onBackPressed() {
        AppExitHelper.onBackPressed(this);
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        // getCurrentFocus returns null when no view has focus. A new detached View stands in, so
        // getWindowToken has a receiver and no NullPointerException occurs.
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        InterstitialAdManager.showInterstitial(this);
    }

    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The order matters: views are bound before the login-state branch, the clipboard read and the
     * listeners, all of which use them. apiClient is created before the stories request that
     * depends on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta_download);

        // API 23 and up get dark status bar icons. API 26 and up also get dark navigation bar
        // icons; the second call replaces the first, so it repeats the status bar flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR| View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }

        // API 24 and up colour both bars; API 23 and below colour only the status bar.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(InstaDownloadActivity.this, R.color.statusbar_color));
            getWindow().setNavigationBarColor(ContextCompat.getColor(InstaDownloadActivity.this, R.color.statusbar_color));
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(InstaDownloadActivity.this, R.color.statusbar_color));
        }

        InterstitialAdManager.showInterstitial(InstaDownloadActivity.this);

        nativeBannerLayout = findViewById(R.id.native_banner);
        bannerSmallCard = findViewById(R.id.banner_small);
        // When offline, no ad request is made and the small card is shown directly.
        if (DownloadUtils.isNetworkAvailable(InstaDownloadActivity.this)) {
            loadNativeAd(nativeBannerLayout, bannerSmallCard, DownloadUtils.nativeAdUnitAlt);
        } else {
            nativeBannerLayout.setVisibility(View.GONE);
            bannerSmallCard.setVisibility(View.VISIBLE);
        }
        // The login flag and cookie values read throughout this activity come from this
        // preferences file.
        prefs = getSharedPreferences("aamyaddpreferncein", MODE_PRIVATE);
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        layBack = findViewById(R.id.lay_back);
        layDownloadInsta = findViewById(R.id.lay_download1_insta);
        layInsta = findViewById(R.id.lay_insta);
        pasteText = findViewById(R.id.textViewPaste);
        layInstaDownload = findViewById(R.id.lay_insta_download);
        layOpenInsta = findViewById(R.id.ly_openinsta);
        urlInput = findViewById(R.id.editTextPasteUrl);
        progressBar = findViewById(R.id.pr_loading_bar);
        loginSwitch = findViewById(R.id.switchh);
        tLayout = findViewById(R.id.t_lay);
        statusRecycler = findViewById(R.id.status_recly);
        storyRecycler = findViewById(R.id.story_recly);
        statusLayout = findViewById(R.id.status_lay);
        infoLayout = findViewById(R.id.info_lay);
        layInsta11 = findViewById(R.id.lay_insta11);
        loginSwitch.setClickable(false);

        // Builds a full-screen rating dialog with a transparent background. Back can close it, but
        // a touch outside cannot. Its share, rate and cancel views each get a listener that
        // receives this activity.
        rateDialog = new Dialog(InstaDownloadActivity.this, R.style.AppTheme);
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rateDialog.setContentView(R.layout.new_rate_us);
        rateDialog.setCanceledOnTouchOutside(false);
        rateDialog.setCancelable(true);

        rateDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        RatingBar ratingBar = (RatingBar) rateDialog.findViewById(R.id.dialogRatingBar);
        ratingBar.setNumStars(5);

        TextView rateUsTv = (TextView) rateDialog.findViewById(R.id.tvRateNow);
        TextView shareBtnTv = (TextView) rateDialog.findViewById(R.id.tvshare);
        LinearLayout cancelBtnTv = (LinearLayout) rateDialog.findViewById(R.id.tvRateCancel);
        shareBtnTv.setOnClickListener(new ShareClickListener2(InstaDownloadActivity.this));
        rateUsTv.setOnClickListener(new RateClickListener(InstaDownloadActivity.this));
        cancelBtnTv.setOnClickListener(new DialogDismissListener(InstaDownloadActivity.this));
        // InterstitialAdRunnable runs 500 ms later on the main thread's looper, which the
        // no-argument Handler picks up in onCreate.
        new Handler().postDelayed(new InterstitialAdRunnable(InstaDownloadActivity.this), 500);

        // Story trays scroll horizontally in statusRecycler, and reel items fill a three-column
        // grid in storyRecycler.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        statusRecycler.setLayoutManager(linearLayoutManager);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        storyRecycler.setLayoutManager(gridLayoutManager);
        // apiClient is checked for null before the stories request below.
        apiClient = CommonClassForAPI.getInstance(InstaDownloadActivity.this);

        // Same login-state handling as the RESULT_OK branch of onActivityResult.
        Boolean loginState = prefs.getBoolean("myInstaLogin", false);
        if (loginState) {
            statusLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            loginSwitch.setChecked(true);
            if (DownloadUtils.isNetworkAvailable(InstaDownloadActivity.this)) {
                if (apiClient != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    apiClient.getStories(storyCallback, "ds_user_id=" + prefs.getString("insuserid", "") + "; sessionid=" + prefs.getString("inssessionid", ""));
                }
            } else Toast.makeText(InstaDownloadActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();

        } else {
            loginSwitch.setChecked(false);
            statusLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
        }
        // When adLoading is set, the clipboard read is left to onResume, which clears the flag and
        // may prefer pendingUrl. Reading here as well would fill the field from the clipboard
        // first.
        if(!DownloadUtils.adLoading)
            pasteUrlFromClipboard();

        // When logged in, asks to confirm a logout; otherwise opens the login screen under request
        // code 100, so onActivityResult can refresh the screen.
        tLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean loginState = prefs.getBoolean("myInstaLogin", false);
                if(loginState) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(InstaDownloadActivity.this);
                            builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Clears the cookie, csrf, session and user id values and sets
                                    // the flag to false. apply updates the in-memory preferences
                                    // at once, so the reread below returns false and the
                                    // logged-out branch runs.
                                    prefs.edit().putString("Cookies", "").apply();
                                    prefs.edit().putString("csrf","").apply();
                                    prefs.edit().putString("inssessionid","").apply();
                                    prefs.edit().putString("insuserid", "").apply();
                                    prefs.edit().putBoolean("myInstaLogin", false).apply();
                                    Boolean loginState = prefs.getBoolean("myInstaLogin", false);
                                    if (loginState) {
                                        statusLayout.setVisibility(View.VISIBLE);
                                        infoLayout.setVisibility(View.GONE);
                                        loginSwitch.setChecked(true);
                                    } else {
                                        loginSwitch.setChecked(false);
                                        statusLayout.setVisibility(View.GONE);
                                        infoLayout.setVisibility(View.VISIBLE);
                                    }
                                    dialog.cancel();                                }
                            });
                            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.setTitle(getResources().getString(R.string.texttt));
                            alertDialog.show();
                } else
                    startActivityForResult(new Intent(InstaDownloadActivity.this, InstaLoginActivity.class), 100);
            }
        });

        // Always opens the login screen, whatever the current login state.
        layOpenInsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(InstaDownloadActivity.this, InstaLoginActivity.class), 100);

            }
        });

        // Opens AllDownloadActivity.
        layDownloadInsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InstaDownloadActivity.this, AllDownloadActivity.class));
            }
        });
        layInstaDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url1 = urlInput.getText().toString();
                if (url1.equals("")) {
                    Toast.makeText(InstaDownloadActivity.this,"" + getResources().getString(R.string.enter_url),Toast.LENGTH_SHORT).show();
                } else {
                    if (Patterns.WEB_URL.matcher(url1).matches()) {
                        String url2 = "";
                        try {
                            // Drop the query part of the pasted link
                            URI uri = new URI(url1);
                            // If URI parsing throws, url2 stays "" and the request URL becomes
                            // just "?__a=1".
                            url2 = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), (String)null, uri.getFragment()).toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String url = url2 + "?__a=1";
                        if(url.contains("reel")) url = url.replace("reel", "p");
                        try {
                            if (DownloadUtils.isNetworkAvailable(InstaDownloadActivity.this)) {
                                // The same cookie header as the stories request. No progress bar
                                // is shown for this call.
                                apiClient.callResult(mediaCallback, url, "ds_user_id=" + prefs.getString("insuserid", "") + "; sessionid=" + prefs.getString("inssessionid", ""));
                            } else Toast.makeText(InstaDownloadActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(InstaDownloadActivity.this,"" + getResources().getString(R.string.enter_valid_url),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Opens the installed Instagram app. getPackageInfo throws NameNotFoundException when the
        // package is absent, and that case shows a toast instead.
        layInsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager packageManager = InstaDownloadActivity.this.getPackageManager();
                boolean instagramApp = true;
                try {
                    packageManager.getPackageInfo("com.instagram.android", PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException e) {
                    instagramApp = false;
                }
                if(instagramApp) {
                    startActivity(InstaDownloadActivity.this.getPackageManager().getLaunchIntentForPackage("com.instagram.android"));
                }
                else {
                    Toast.makeText(InstaDownloadActivity.this, "App not installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
         // Same behaviour as layInsta's listener, attached to a second view.
         layInsta11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager packageManager = InstaDownloadActivity.this.getPackageManager();
                boolean instagramApp = true;
                try {
                    packageManager.getPackageInfo("com.instagram.android", PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException e) {
                    instagramApp = false;
                }
                if(instagramApp) {
                    startActivity(InstaDownloadActivity.this.getPackageManager().getLaunchIntentForPackage("com.instagram.android"));

                }
                else {
                    Toast.makeText(InstaDownloadActivity.this, "App not installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Rereads the clipboard on demand, using the same "instagram.com" rule as in onCreate.
        pasteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pasteUrlFromClipboard();
            }
        });
        // Goes through onBackPressed, so the exit helper, keyboard hiding and interstitial all run
        // here too.
        layBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Logs an "insta_activity" event with no parameters on every onCreate.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("insta_activity", new Bundle());
    }

    /**
     * A single ResponseHandler instance is passed to every callResult call made by the download
     * button.
     */
    public ResponseHandler mediaCallback = new ResponseHandler();

    /**
     * Parses the JSON reply with Gson and queues one download per media item. Items are taken from
     * the sidecar children when present, otherwise from the single shortcode media.
     */
    public class ResponseHandler extends DisposableObserver<JsonObject> {
        @Override
        public void onNext(JsonObject json) {
            try {
                ResponseModel responseModel = null;
                Gson gson = new Gson();
                // The JsonObject is turned back into text so Gson can map it onto ResponseModel,
                // using the type supplied by ResponseModelToken.
                responseModel = gson.fromJson(json.toString(), new ResponseModelToken(this).getType());

                // A non-null sidecar means a post with several items; null means a post with a
                // single item.
                EdgeSidecarToChildren edges = responseModel.getGraphql().getShortcode_media().getEdge_sidecar_to_children();

                if (edges != null) {
                    List edgeResponse = edges.getEdges();
                    for (int i = 0; i < edgeResponse.size(); i++) {
                        // Each child is queued on its own. Videos are named from their video URL;
                        // images use the last entry of getDisplay_resources. For example, with
                        // three entries, index 2 is used. An empty list makes get(-1) throw, which
                        // ends the loop, so later children are not queued.
                        if (((Edge) edgeResponse.get(i)).getNode().isIs_video()) {
                            videoUrl = ((Edge) edgeResponse.get(i)).getNode().getVideo_url();
                            downloadMedia(videoUrl, InstaDownloadActivity.this, getVideoFileName(videoUrl));
                            // The field is cleared after each queued item, so a partial failure
                            // can still leave it empty.
                            urlInput.setText("");
                            videoUrl = "";
                        } else {
                            imageUrl = ((DisplayResource) ((Edge) edgeResponse.get(i)).getNode().getDisplay_resources().get(((Edge) edgeResponse.get(i)).getNode().getDisplay_resources().size() - 1)).getSrc();
                            downloadMedia(imageUrl, InstaDownloadActivity.this, getImageFileName(imageUrl) + ".png");
                            imageUrl = "";
                            urlInput.setText("");
                        }
                    }
                } else {
                    // Uses the same video or last-display-resource choice as the loop, applied to
                    // the single media node.
                    if (responseModel.getGraphql().getShortcode_media().isIs_video()) {
                        videoUrl = responseModel.getGraphql().getShortcode_media().getVideo_url();
                        downloadMedia(videoUrl, InstaDownloadActivity.this, getVideoFileName(videoUrl));
                        videoUrl = "";
                        urlInput.setText("");
                    } else {
                        imageUrl = ((DisplayResource) responseModel.getGraphql().getShortcode_media().getDisplay_resources().get(
                                responseModel.getGraphql().getShortcode_media().getDisplay_resources().size() - 1)).getSrc();
                        downloadMedia(imageUrl, InstaDownloadActivity.this, getImageFileName(imageUrl) + ".png");
                        imageUrl = "";
                        urlInput.setText("");
                    }
                }
            } catch (Exception e) {
                // Any parse or null failure, such as a missing graphql node, stops processing with
                // no message to the user.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable e) {
            // Errors are only printed; no toast or field change follows a failed request.
            e.printStackTrace();
        }

        @Override
        public void onComplete() {

        }
    }
    /**
     * Does anything only when DownloadUtils.adLoading is set, and clears the flag first so later
     * resumes skip this. A non-empty pendingUrl containing "instagram.com" wins over the
     * clipboard. A non-empty pendingUrl without that substring leaves the field empty and keeps
     * pendingUrl.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(DownloadUtils.adLoading) {
            DownloadUtils.adLoading = false;
            try {
                urlInput.setText("");
                // With no stored pendingUrl, this repeats the same clipboard rule as
                // pasteUrlFromClipboard.
                if(DownloadUtils.pendingUrl == null || DownloadUtils.pendingUrl.equals("")) {
                    if (clipboardManager.hasPrimaryClip()) {
                        ClipDescription description = clipboardManager.getPrimaryClipDescription();
                        if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                            ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
                            if(item.getText().toString().contains("instagram.com")) {
                                urlInput.setText(item.getText().toString());
                            }
                        } else if(clipboardManager.getPrimaryClip().getItemAt(0).getText().toString().contains("instagram.com")){
                            urlInput.setText(clipboardManager.getPrimaryClip().getItemAt(0).getText().toString());
                        }
                    }
                } else if(DownloadUtils.pendingUrl.contains("instagram.com")) {
                    urlInput.setText(DownloadUtils.pendingUrl);
                    // Cleared after use, so the same link fills the field only once.
                    DownloadUtils.pendingUrl = "";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
