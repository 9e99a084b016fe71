/*
 * Lets the user paste a link, fetches that page and hands the address from its last og:video meta
 * tag to DownloadManager. When the stored login flag is set, it also posts a GraphQL request with
 * a stored cookie and key and lists the returned story buckets in a horizontal list. onCreate
 * wires the views, the ads and the rate dialog, picks the logged-in or info panel, then pre-fills
 * the input from the clipboard. A download click runs showProgressDialog, then VideoFetchTask,
 * whose onPostExecute dismisses the shared static dialog and calls downloadVideo. onResume refills
 * the input only after DownloadUtils.adLoading has been set.
 */
package com.welravo.instafb.downloader;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welravo.instafb.downloader.data.EdgesModel;
import com.welravo.instafb.downloader.data.NodeModel;

import app.core.FbStoryAdapter;
import app.core.NodeAdapter;
import app.core.DownloadUtils;
import app.core.InterstitialAdManager;
import app.core.MediaScanListener;
import app.core.ShareClickListener2;
import app.core.RateClickListener;
import app.core.FbDialogDismissListener;
import app.core.FbAdRunnable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class FBDownloadActivity extends AppCompatActivity {
    // Address of the story buckets request (loadStories)
    public static String graphqlUrl = "https://www.facebook.com/api/graphql/";
    public String targetKeyword = "facebook";
    public ClipboardManager clipboard;
    public Activity activity;
    public SharedPreferences prefs;
    public TextView pasteText;
    public LinearLayout downloadLayout;
    public EditText urlInput;
    /**
     * videoUrl is written by VideoFetchTask.onPostExecute and reset to "" once the download is
     * enqueued; inputUrl holds the text handed to the task.
     */
    public String videoUrl, inputUrl;
    public LinearLayout backLayout;
    public FirebaseAnalytics analytics;
    public LinearLayout downloadButtonLayout;
    public LinearLayout fbButtonLayout;
    public LinearLayout openFbLayout;
    public LinearLayout statusLayout;
    public LinearLayout infoLayout;
    public LinearLayout fbLayout;
    public RecyclerView storyRecycler;
    public RecyclerView statusRecycler;
    public ProgressBar loadingBar;
    /**
     * Replaced, together with statusAdapter, only when loadStories parses a non-empty bucket list;
     * otherwise the recycler keeps its previous adapter.
     */
    public ArrayList<NodeModel> nodes;
    public NodeAdapter statusAdapter;
    public FbStoryAdapter storyAdapter;
    public Dialog rateUsDialog;
    public LinearLayout nativeBannerLayout;
    public CardView smallBannerCard;
    /**
     * Set on the first native ad failure so that each activity instance makes at most one retry
     * with the alternate ad unit.
     */
    public boolean fallbackAdRequested = false;

    /**
     * Static, so it is shared across activity instances; showProgressDialog replaces it and
     * VideoFetchTask dismisses it.
     */
    public static Dialog progressDialog;

    /**
     * Dismisses and drops any earlier dialog first, so only one progress dialog is referenced at a
     * time; it is not cancelable, so only the fetch task closes it.
     */
    public static void showProgressDialog(Activity context) {
        System.out.println("Show");
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new Dialog(context);
        progressDialog.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.progress_dialog, null);
        progressDialog.setContentView(dialogView); // dialog ka layout file set kiya
        // A freshly built dialog is never showing, so in practice only context.isFinishing()
        // decides whether it appears; showing a dialog on a finishing activity can throw.
        if (!progressDialog.isShowing() && !context.isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Clears the field first, so it stays empty when the clip does not match. Plain-text and other
     * clips take the same path: item 0's text must contain the keyword or "fb". An item with no
     * text makes getText() return null, and the resulting exception is caught below, leaving the
     * field empty.
     */
    public final void pasteUrlFromClipboard() {
        try {
            urlInput.setText("");

            if (clipboard.hasPrimaryClip()) {
                ClipData clipData;
                ClipDescription description = clipboard.getPrimaryClipDescription();
                if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    clipData = clipboard.getPrimaryClip();
                    ClipData.Item item = clipData.getItemAt(0);
                    if (item.getText().toString().contains(targetKeyword) ||
                            item.getText().toString().contains("fb")) {
                        urlInput.setText(item.getText().toString());
                    }
                } else {
                    ClipData.Item item2 = clipboard.getPrimaryClip().getItemAt(0);
                    if (item2.getText().toString().contains(targetKeyword) ||
                            item2.getText().toString().contains("fb")) {
                        urlInput.setText(item2.getText().toString());
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure is printed and ignored; the input simply stays blank.
            ex.printStackTrace();
        }
    }

    /**
     * Posts form parameters to graphqlUrl, using the cookie and fb_dtsg value stored in prefs
     * under "myfbCookies" and "myfbKey" (both "" when absent). The reply is read at
     * data.me.unified_stories_buckets and parsed by Gson into EdgesModel. prefs and statusRecycler
     * must already be assigned, which onCreate does before calling this.
     */
    public void loadStories() {
        ANRequest.PostRequestBuilder anRequest = new ANRequest.PostRequestBuilder(graphqlUrl);
        anRequest.addHeaders("accept-language", "en,en-US;q=0.9,fr;q=0.8,ar;q=0.7");
        anRequest.addHeaders("cookie",
                prefs.getString("myfbCookies", ""));
        anRequest.addHeaders("user-agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/77.0.3865.90 Safari/537.36");
        anRequest.addHeaders("Content-Type", "application/json");
        String getFbKey = prefs.getString("myfbKey", "");
        anRequest.addBodyParameter("fb_dtsg", getFbKey);
        // The variables value is JSON text sent as a single form field, not as a JSON request
        // body.
        anRequest.addBodyParameter("variables", "{\"bucketsCount\":200,\"initialBucketID\":null,\"pinnedIDs\":[\"\"],\"scale\":3}");
        anRequest.addBodyParameter("doc_id", "2893638314007950");
        anRequest.setPriority(Priority.MEDIUM);
        ANRequest anp = new ANRequest(anRequest);
        anp.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println("JsonResp- " + response);
                try {
                    // A missing "data", "me" or "unified_stories_buckets" key makes getJSONObject
                    // throw JSONException, which skips the list update and is caught below.
                    if (response != null) {
                        JSONObject jsonObject = response.getJSONObject("data").getJSONObject("me");
                        JSONObject edgesObjet = jsonObject.getJSONObject("unified_stories_buckets");
                        String data = String.valueOf(edgesObjet);
                        EdgesModel edgesModel = new Gson().fromJson(data, new TypeToken<EdgesModel>() {
                        }.getType());
                        if (edgesModel.getEdgeModel().size() > 0) {
                            nodes = new ArrayList<>();
                            nodes.addAll(edgesModel.getEdgeModel());
                            // The click callback is empty, so tapping a bucket does nothing from
                            // this class.
                            statusAdapter = new NodeAdapter(FBDownloadActivity.this, nodes, new NodeAdapter.NodeClickListener() {
                                @Override
                                public void onItemGet(int position) {
                                }
                            });
                            statusRecycler.setAdapter(statusAdapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the list is shown even when parsing failed, still
                // holding whatever adapter it had before.
                statusRecycler.setVisibility(View.VISIBLE);
            }

            // Network or HTTP failures are ignored: no message is shown, and the status list keeps
            // its current content and visibility.
            @Override
            public void onError(ANError anError) {
            }
        });
    }

    /**
     * On success the native container is shown and the small banner card hidden. A layout is
     * inflated, and the icon (only if the ad has one), headline, body and call-to-action are
     * bound. The ad is registered with the view, and the container's children are replaced by it.
     * On failure the visibility is swapped back and one retry is made with another unit.
     */
    public void loadNativeAd(final LinearLayout llNativeAd, final CardView banner_small, String adUnitId) {
        AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                llNativeAd.setVisibility(View.VISIBLE);
                banner_small.setVisibility(View.GONE);
                LayoutInflater inflater = getLayoutInflater();
                View adContainer = inflater.inflate(R.layout.google_native_banner_start, null);
                NativeAdView nativeAdView = adContainer.findViewById(R.id.ad_view);

                nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
                TextView adNotificationView = nativeAdView.findViewById(R.id.ad_notification_view);
                TextView body = nativeAdView.findViewById(R.id.ad_body);
                Button callToAction = nativeAdView.findViewById(R.id.ad_call_to_action);

                // Some native ads carry no icon; the icon view then keeps its layout default.
                if (nativeAd.getIcon() != null) {
                    ImageView imageView = (ImageView) nativeAdView.getIconView();
                    imageView.setImageDrawable(nativeAd.getIcon().getDrawable());
                }
                nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
                nativeAdView.setBodyView(body);
                nativeAdView.setCallToActionView(callToAction);

                ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
                ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
                ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());

                // Called after all asset views are assigned, so the ad SDK can link clicks and
                // impressions to those views.
                nativeAdView.setNativeAd(nativeAd);
                // Clears earlier content so that a second successful load does not stack two ads.
                llNativeAd.removeAllViews();
                llNativeAd.addView(adContainer);
            }
        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                llNativeAd.setVisibility(View.GONE);
                banner_small.setVisibility(View.VISIBLE);
                // retry once with the alternate ad unit
                if (!fallbackAdRequested) {
                    fallbackAdRequested = true;
                    // The retry targets the fields rather than the parameters; onCreate passes
                    // those same views. Trace: nativeAdUnitAlt fails, the flag becomes true and
                    // nativeAdUnitAltTwo is requested; if that also fails, the flag blocks a third
                    // request and the small banner stays visible.
                    loadNativeAd(nativeBannerLayout, smallBannerCard, DownloadUtils.nativeAdUnitAltTwo);
                }

                error.getMessage();
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Enqueues a DownloadManager download unless a file with this name already exists in
     * DownloadUtils.appDownloadDir. The existence check and the media scan use that folder. The
     * enqueue destination is built separately from the public Downloads directory plus
     * R.string.download_dirc.
     */
    public void downloadVideo(String downloadUrl, Context context, String name) {
        File alreadyDownloaded = new File(DownloadUtils.appDownloadDir, name);
        // The check goes by file name only. Names built in onPostExecute include
        // System.currentTimeMillis(), so two fetches collide only within the same millisecond.
        if (!alreadyDownloaded.exists()) {
            String string_source = "";
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(string_source);
            stringBuilder.append(getResources().getString(R.string.download_started));
            Toast.makeText(FBDownloadActivity.this, stringBuilder.toString(), Toast.LENGTH_SHORT).show();
            String mFolder = DownloadUtils.appDownloadDir.getAbsolutePath();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            // Both mobile and Wi-Fi are allowed, so the download is not held back waiting for
            // Wi-Fi.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            // Keeps the system notification visible during the download and after it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle(name + "");
            request.setVisibleInDownloadsUi(true);

            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/" + App.instance.getResources().getString(R.string.download_dirc) + "/" + name);
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // The returned download id is not kept, so this class cannot track or cancel the
            // download later. The system service does the transfer asynchronously.
            downloadManager.enqueue(request);
            try {
                // Called right after enqueue, without waiting for DownloadManager to finish; a
                // scan failure is printed and ignored, and the download stays queued.
                MediaScannerConnection.scanFile(context, new String[]{new File(mFolder, name).getAbsolutePath()}, null, new MediaScanListener(FBDownloadActivity.this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String string_source = "";
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(string_source);
            stringBuilder.append(getResources().getString(R.string.already_downloaded));

            Toast.makeText(FBDownloadActivity.this, stringBuilder.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // 100 is the request code used when opening LogingFbActivity. The stories panel is
            // shown only for RESULT_OK with the "myfblogin" flag set; every other result leaves
            // the screen as it is.
            if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                if (!(prefs.getBoolean("myfblogin", false))) {
                    return;
                }
                statusLayout.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
                loadStories();
                return;
            }
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, then the keyboard is hidden and the interstitial requested while the
        // activity is already finishing.
        super.onBackPressed();
        InputMethodManager imm = (InputMethodManager) FBDownloadActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusedView = FBDownloadActivity.this.getCurrentFocus();
        if (focusedView == null) {
            // A fresh View stands in when nothing has focus, so getWindowToken() is never called
            // on null.
            focusedView = new View(FBDownloadActivity.this);
        }
        imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        InterstitialAdManager.showInterstitial(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fb_url_download);
        // API 23+ uses dark status bar icons. On 26+ the second call replaces the flags, so it
        // repeats the status bar flag alongside the navigation bar one.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            if (Build.VERSION.SDK_INT >= 26) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // M is API 23, so only API 24+ colours the navigation bar; older devices colour just the
        // status bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
        }
        nativeBannerLayout = findViewById(R.id.native_banner);
        smallBannerCard = findViewById(R.id.banner_small);
        // The native ad is only requested when a network is available; offline, the small banner
        // card is shown instead.
        if (DownloadUtils.isNetworkAvailable(FBDownloadActivity.this)) {
            loadNativeAd(nativeBannerLayout, smallBannerCard, DownloadUtils.nativeAdUnitAlt);
        } else {
            nativeBannerLayout.setVisibility(View.GONE);
            smallBannerCard.setVisibility(View.VISIBLE);
        }

        // Built and wired once here but not shown by this method; its buttons use listener classes
        // that receive this activity.
        rateUsDialog = new Dialog(this, R.style.AppTheme);
        rateUsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rateUsDialog.setContentView(R.layout.new_rate_us);
        rateUsDialog.setCanceledOnTouchOutside(false);
        rateUsDialog.setCancelable(true);
        rateUsDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        RatingBar ratingBar = rateUsDialog.findViewById(R.id.dialogRatingBar);
        ratingBar.setNumStars(5);
        TextView rateBtn = rateUsDialog.findViewById(R.id.tvRateNow);
        TextView share = rateUsDialog.findViewById(R.id.tvshare);
        LinearLayout cancel = rateUsDialog.findViewById(R.id.tvRateCancel);

        share.setOnClickListener(new ShareClickListener2(this));

        rateBtn.setOnClickListener(new RateClickListener(this));

        cancel.setOnClickListener(new FbDialogDismissListener(this));

        // A Handler created in onCreate posts to the main thread, so FbAdRunnable runs on the UI
        // thread about 500 ms later.
        new Handler().postDelayed(new FbAdRunnable(this), 500);
        InterstitialAdManager.showInterstitial(this);
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle12 = new Bundle();
        analytics.logEvent("fb_activity", bundle12);
        activity = this;
        clipboard = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
        // Must be assigned before the login branch below, because loadStories reads the cookie and
        // key from it; clipboard is likewise set before pasteUrlFromClipboard.
        prefs = getSharedPreferences("myaddprefernce", Context.MODE_PRIVATE);
        pasteText = findViewById(R.id.tv_paste);
        downloadLayout = findViewById(R.id.RLDownloadLayout);
        urlInput = findViewById(R.id.et_text);
        backLayout = findViewById(R.id.lay_back);
        downloadButtonLayout = findViewById(R.id.lay_download11);
        fbButtonLayout = findViewById(R.id.lay_fb11);
        openFbLayout = findViewById(R.id.ly_openfb);
        statusLayout = findViewById(R.id.status_lay);
        infoLayout = findViewById(R.id.info_lay);
        fbLayout = findViewById(R.id.lay_fb);
        statusRecycler = findViewById(R.id.status_recly);
        storyRecycler = findViewById(R.id.story_recly);
        loadingBar = findViewById(R.id.pr_loading_bar);
        // Status buckets scroll horizontally, while the story list uses a three-column grid.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        statusRecycler.setLayoutManager(layoutManager1);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        storyRecycler.setLayoutManager(gridLayoutManager);
        // The "myfblogin" flag picks the panel: stories are fetched only when it is true,
        // otherwise the login info panel is shown.
        if (prefs.getBoolean("myfblogin", false)) {

            statusLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            loadStories();
        } else {

            statusLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
        }
        // Pre-fills the input on every create from a clipboard link that passes the keyword check.
        pasteUrlFromClipboard();
        fbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // isInstalled just mirrors isAppInstalled; the package lookup alone decides
                // between launching the app and the toast.
                boolean isInstalled, isAppInstalled = false;
                PackageManager packageManager = activity.getPackageManager();
                try {
                    packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
                    isAppInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    isAppInstalled = false;
                }
                if (isAppInstalled) {
                    isInstalled = true;
                } else {
                    isInstalled = false;
                }
                if (isInstalled) {
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
                    startActivity(launchIntent);
                } else {
                    Toast.makeText(activity, "App not installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        pasteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                pasteUrlFromClipboard();
            }
        });

        downloadButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FBDownloadActivity.this, AllDownloadActivity.class));
            }
        });
        openFbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 100 is what onActivityResult checks before reloading stories.
                startActivityForResult(new Intent(FBDownloadActivity.this, LogingFbActivity.class), 100);
            }
        });
        // Same behaviour as the fbLayout listener: it launches the package if installed, otherwise
        // shows a toast.
        fbButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                boolean isInstalled, isAppInstalled = false;
                PackageManager packageManager = activity.getPackageManager();
                try {
                    packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
                    isAppInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    isAppInstalled = false;
                }
                if (isAppInstalled) {
                    isInstalled = true;
                } else {
                    isInstalled = false;
                }
                if (isInstalled) {
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
                    startActivity(launchIntent);
                } else {
                    Toast.makeText(activity, "App not installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String text = urlInput.getText().toString();
                if (text.equals("")) {
                    String string_source = "";
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(string_source);
                    stringBuilder.append(getResources().getString(R.string.enter_url));
                    Toast.makeText(FBDownloadActivity.this, stringBuilder.toString(), Toast.LENGTH_SHORT).show();
                } else if (Patterns.WEB_URL.matcher(text).matches()) {
                    try {
                        // Creates the folder that downloadVideo's existence check reads; the
                        // mkdirs result is not checked.
                        if (!DownloadUtils.appDownloadDir.exists()) {
                            DownloadUtils.appDownloadDir.mkdirs();
                        }
                        String url = urlInput.getText().toString();
                        if (url.contains(targetKeyword) || url.contains("fb")) {
                            // The progress dialog opens before the task starts; the task's
                            // onPostExecute closes it.
                            showProgressDialog(activity);
                            inputUrl = urlInput.getText().toString();
                            new VideoFetchTask().execute(new String[]{inputUrl});
                        } else {
                            Toast.makeText(FBDownloadActivity.this, "" + getResources().getString(R.string.enter_valid_url), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String string_source = "";
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(string_source);
                    stringBuilder.append(getResources().getString(R.string.enter_valid_url));
                    Toast.makeText(FBDownloadActivity.this, stringBuilder.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        String storedUrl;
        // Runs only when DownloadUtils.adLoading has been set. The flag is cleared at once, so
        // each setting causes a single refill, not one on every resume.
        if (DownloadUtils.adLoading) {
            DownloadUtils.adLoading = false;
            try {
                urlInput.setText("");
                // A non-empty DownloadUtils.pendingUrl takes priority over the clipboard; it is used
                // only when it contains the keyword or "fb".
                if (DownloadUtils.pendingUrl == null || DownloadUtils.pendingUrl.equals("")) {
                    if (clipboard.hasPrimaryClip()) {
                        ClipData clipData;
                        ClipDescription description = clipboard.getPrimaryClipDescription();
                        if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                            clipData = clipboard.getPrimaryClip();
                            ClipData.Item item = clipData.getItemAt(0);
                            if (item.getText().toString().contains(targetKeyword) ||
                                    item.getText().toString().contains("fb")) {
                                urlInput.setText(item.getText().toString());
                            }
                        } else {
                            ClipData.Item item2 = clipboard.getPrimaryClip().getItemAt(0);
                            if (item2.getText().toString().contains(targetKeyword) ||
                                    item2.getText().toString().contains("fb")) {
                                urlInput.setText(item2.getText().toString());
                            }
                        }
                    }
                } else {
                    storedUrl = DownloadUtils.pendingUrl;
                    if (storedUrl.contains(targetKeyword) || storedUrl.contains("fb")) {
                        this.urlInput.setText(storedUrl);
                    }
                }
                // Cleared whether the pending link was used or rejected, so it is consumed only
                // once.
                DownloadUtils.pendingUrl = "";
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * A raw AsyncTask whose doInBackground fetches the page on a worker thread and whose
     * onPostExecute reads it on the UI thread.
     */
    public class VideoFetchTask extends AsyncTask {
        public Document document;

        @Override
        public Object doInBackground(Object[] urls) {
            String urlExtract = ((String[]) urls)[0];
            try {
                this.document = Jsoup.connect(urlExtract).get();
            } catch (IOException e) {
                // On IOException the document stays null, and null is passed to onPostExecute.
                e.printStackTrace();
            }
            return document;
        }

        @Override
        public void onPostExecute(Object result) {
            // After a failed fetch page is null, so the select below throws NullPointerException,
            // which the handler at the end catches.
            Document page = (Document) result;
            // Dismissed before parsing, so the dialog closes whatever the outcome.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                Elements videoMetas = page.select("meta[property=\"og:video\"]");
                // a missing tag yields null, which ends in the NullPointerException handler below
                videoUrl = (videoMetas.isEmpty() ? null : videoMetas.get(videoMetas.size() - 1)).attr("content");
                if (!videoUrl.equals("")) {
                    urlInput.setText("");
                    // The name is fb_ plus the current time in milliseconds, and .mp4, so repeated
                    // downloads of the same video are stored under different names.
                    downloadVideo(videoUrl, activity, "fb_" + System.currentTimeMillis() + ".mp4");
                    videoUrl = "";
                }
            } catch (NullPointerException e) {
                // The dialog is normally already closed above; the isShowing test makes this
                // second dismiss harmless.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                e.printStackTrace();
            }
        }
    }
}
