/*
 * Shows a swipeable full-screen gallery of images received as a JSON list, with delete and share
 * actions and a native ad slot. onCreate parses the "list_as_string" extra with Gson into the
 * static imageList and opens the pager at the "Position" extra. onPageSelected then keeps
 * currentPath and the title in step with the page, and both the delete and share actions act on
 * currentPath. On API 30 and up, a delete goes through a MediaStore delete request whose outcome
 * returns in onActivityResult; on older versions the file is scanned to get its content uri and
 * deleted, and the screen closes after a fixed delay. Both delete paths set
 * DownloadUtils.isDeleting and leave through onBackPressed, which shows an interstitial before
 * finishing.
 */
package com.welravo.instafb.downloader.wp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welravo.instafb.downloader.R;

import app.core.DownloadUtils;
import app.core.InterstitialAdManager;
import app.download.StatusImage;
import app.download.StoryPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectedImageActivity extends Activity implements ViewPager.OnPageChangeListener {

    /**
     * The external images collection, used both as the table for the id query and as the base of
     * the per-image uri handed to the delete request.
     */
    public Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Replaced with a new one-element list holding the current image's uri just before
     * deleteImages is called.
     */
    public List<Uri> urisToDelete;
    /**
     * Static, so every instance shares it and each onCreate that receives extras replaces it; the
     * pager adapter is given this same list.
     */
    public static ArrayList<StatusImage> imageList;
    /**
     * Starts as the "Position" extra, then onPageScrolled overwrites it while the user swipes.
     */
    public int position;
    /**
     * Absolute file path of the image on screen; the delete query, the share uri and the title all
     * read it.
     */
    public String currentPath;
    public ImageView backButton;
    public LinearLayout deleteButton;
    public LinearLayout shareButton;
    public TextView titleView;
    public FirebaseAnalytics mFirebaseAnalytics;
    public LinearLayout native_banner;
    public CardView banner_small;
    /**
     * Set on the first ad failure so the second ad unit is requested only once per activity
     * instance.
     */
    public boolean adRetried = false;
    public Uri shareUri;


    @Override
    public void onPageScrolled(int page, float offset, int offsetPixels) {
        // ViewPager reports the first page being displayed here, so mid-swipe this can be the page
        // on the left rather than the one that ends up selected.
        this.position = page;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int i) {
        // Runs on each page change, so delete and share target the page the user landed on;
        // selecting page 3, for example, sets currentPath to imageList.get(3).path and shows that
        // file's name as the title.
        this.currentPath = ((StatusImage) imageList.get(i)).path;
        this.titleView.setText(new File(this.currentPath).getName());
    }

    // Asks the user to confirm the deletion through MediaStore; the result arrives in onActivityResult
    public void deleteImages(Context context, List<Uri> list) {
        // Below API 30 no request is made here; the delete dialog handles older versions itself
        // through the media scanner.
        if (Build.VERSION.SDK_INT >= 30) {
            // The context is cast to Activity to start the request for a result, so callers must
            // pass an Activity.
            PendingIntent createDeleteRequest = MediaStore.createDeleteRequest(context.getContentResolver(), list);
            try {
                ((Activity) context).startIntentSenderForResult(createDeleteRequest.getIntentSender(), 1231, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                // A failed send is only logged, so nothing is deleted and the screen stays open.
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1231 is the request code used in deleteImages. If the user declines
        // the system dialog, the screen stays open.
        if (resultCode == RESULT_OK && requestCode == 1231) {
            // The shared flag is raised before the screen closes, so it is already set when the
            // previous screen resumes.
            DownloadUtils.isDeleting = true;
            Toast.makeText(this, "Delete Succesfully", Toast.LENGTH_SHORT).show();
            // Closing through onBackPressed rather than finish also shows the interstitial.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Every exit goes through here, including the back button and both delete paths, so each
        // one shows an interstitial before super finishes the activity.
        InterstitialAdManager.showInterstitial(SelectedImageActivity.this);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.image_activity);
        LinearLayout linearLayout;
        CardView cardView;
        int sdk = Build.VERSION.SDK_INT;
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color_black));
        View decorView = getWindow().getDecorView();

        // The light flags are cleared with an AND of their complement, which keeps the other
        // visibility bits; with the bars set to black, this keeps the bar icons light.
        if (sdk >= 26) {
            getWindow().getDecorView().setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        if (sdk >= 23) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.statusbar_color_black));
        // An interstitial is also requested on entry, separate from the one shown on exit.
        InterstitialAdManager.showInterstitial(SelectedImageActivity.this);

        native_banner = (LinearLayout) findViewById(R.id.native_banner);
        banner_small = (CardView) findViewById(R.id.banner_small);
        // When offline no ad is requested; the native slot is hidden and the small card banner is
        // shown in its place.
        if (DownloadUtils.isNetworkAvailable(this)) {
            linearLayout = native_banner;
            cardView = banner_small;
            loadNativeAd(linearLayout, cardView, DownloadUtils.nativeAdUnitAlt);
        } else {
            native_banner.setVisibility(View.GONE);
            banner_small.setVisibility(View.VISIBLE);
        }


        this.backButton = (ImageView) findViewById(R.id.backbtn);
        this.deleteButton = (LinearLayout) findViewById(R.id.img_delete);
        this.shareButton = (LinearLayout) findViewById(R.id.img_share);
        this.titleView = (TextView) findViewById(R.id.title);
        Bundle extras = getIntent().getExtras();
        // Without extras, nothing here sets imageList or currentPath.
        if (extras != null) {

            this.position = extras.getInt("Position");
            String string = extras.getString("list_as_string");
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // StatusImage objects instead of generic maps.
            imageList = (ArrayList<StatusImage>) new Gson().fromJson(string, new TypeToken<ArrayList<StatusImage>>() {
            }.getType());
            // position must be a valid index into the parsed list, or get throws.
            this.currentPath = (imageList.get(position)).path;
            this.titleView.setText(new File(this.currentPath).getName());
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        mFirebaseAnalytics.logEvent("selectimg_activity", params);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new StoryPagerAdapter(this, imageList));
        // The start page is set before the listener is added, so this jump does not call
        // onPageSelected; the title for the first page comes from the extras block instead.
        viewPager.setCurrentItem(this.position);
        viewPager.addOnPageChangeListener(this);
        viewPager.getCurrentItem();
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Deletion needs confirmation; the cancel button only closes the dialog.
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SelectedImageActivity.this);
                builder.setTitle("Delete");
                builder.setMessage("Are you sure you want to delete?");
                builder.setNegativeButton(SelectedImageActivity.this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }

                });

                builder.setPositiveButton(SelectedImageActivity.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Cursor cursor = null;
                        // On API 30 and up the delete request accepts MediaStore content uris, not
                        // file paths, so the path is first turned into its row id.
                        if (Build.VERSION.SDK_INT >= 30) {
                            try {
                                // Look up the MediaStore id of the file to build its content uri
                                cursor = SelectedImageActivity.this.getContentResolver().query(mediaUri, new String[]{"_id"}, "_data= ?", new String[]{SelectedImageActivity.this.currentPath}, null);
                                // Column index of "_id" in the one-column projection, used to read
                                // the row id below.
                                int columnIndex = cursor.getColumnIndex("_id");
                                // Only the first matching row is used; when no row matches the
                                // path, nothing is deleted and no message is shown.
                                if (cursor.moveToFirst()) {
                                    String string = String.valueOf(cursor.getInt(columnIndex));
                                    // A row id of 42, for example, gives the images collection uri
                                    // with "/42" appended.
                                    Uri withAppendedPath = Uri.withAppendedPath(SelectedImageActivity.this.mediaUri, string);
                                    SelectedImageActivity.this.urisToDelete = new ArrayList();
                                    SelectedImageActivity.this.urisToDelete.add(withAppendedPath);
                                    SelectedImageActivity selectedImageActivity = SelectedImageActivity.this;
                                    selectedImageActivity.deleteImages(selectedImageActivity, selectedImageActivity.urisToDelete);
                                }
                                // The cursor is closed here on the normal path and in each catch
                                // block on failure.
                                if (cursor != null) {
                                    cursor.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (cursor != null) {
                                    cursor.close();
                                }

                            } catch (Throwable th) {
                                if (cursor != null) {
                                    cursor.close();
                                }
                                throw th;
                            }
                        } else {
                            final ContentResolver contentResolver = SelectedImageActivity.this.getContentResolver();
                            SelectedImageActivity activity = SelectedImageActivity.this;
                            // The scan reports the file's content uri in onScanCompleted; a null
                            // uri means no media entry was found, and nothing is deleted.
                            MediaScannerConnection.scanFile(activity, new String[]{activity.currentPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String str, Uri uri) {
                                    if (uri != null) {
                                        contentResolver.delete(uri, null, null);
                                    }
                                }
                            });

                            // The toast and the close run on a one-second timer that does not wait
                            // for the scan callback above.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DownloadUtils.isDeleting = true;
                                    Toast.makeText(SelectedImageActivity.this, "Delete Succesfully", Toast.LENGTH_SHORT).show();
                                    onBackPressed();
                                }
                            }, 1000);
                        }
                    }
                });
                builder.show();

            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.SEND");
                // Lets the receiving app read the shared content uri.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    // On API 24 and up the share uri comes from FileProvider under the authority
                    // in resources; a file outside the provider's configured paths makes
                    // getUriForFile throw, which the catch below logs.
                    if (Build.VERSION.SDK_INT >= 24) {
                        SelectedImageActivity.this.shareUri = FileProvider.getUriForFile(SelectedImageActivity.this, SelectedImageActivity.this
                                .getString(R.string.file_provider_authority), new File(SelectedImageActivity.this.currentPath));
                    } else {
                        // On older versions a plain file uri of the absolute path is shared.
                        SelectedImageActivity.this.shareUri = Uri.fromFile(new File(SelectedImageActivity.this.currentPath).getAbsoluteFile());
                    }
                    intent.setType("image/*");
                    intent.putExtra("android.intent.extra.SUBJECT", SelectedImageActivity.this.getResources().getString(R.string.app_name));
                    // The text extra carries a promotional message with a store address built from
                    // this app's package name.
                    intent.putExtra("android.intent.extra.TEXT", "Download this fast video downloader Free Now !\n\n" + "https://play.google.com/store/apps/details?id="+ SelectedImageActivity.this.getPackageName());
                    intent.putExtra("android.intent.extra.STREAM", SelectedImageActivity.this.shareUri);
                    SelectedImageActivity.this.startActivity(intent);
                } catch (Exception e) {
                    // Any failure is only logged, and no share chooser appears.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Requests one native ad for the given unit. On success the ad layout is inflated, its asset
     * views are registered and filled, and it becomes the only child of linearLayout while the
     * card is hidden; on failure the card is shown and one retry is made with the second unit.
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
                View inflate = SelectedImageActivity.this.getLayoutInflater()
                        .inflate(R.layout.google_native_banner_start, null);
                NativeAdView nativeAdView = (NativeAdView) inflate.findViewById(R.id.ad_view);
                ArrayList<StatusImage> directoryImages = imageList;
                // The asset views are registered on the NativeAdView before setNativeAd so the ad
                // library can attach to them.
                nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
                TextView textView = (TextView) nativeAdView.findViewById(R.id.ad_notification_view);
                TextView textView2 = (TextView) nativeAdView.findViewById(R.id.ad_body);
                Button button = (Button) nativeAdView.findViewById(R.id.ad_call_to_action);
                // The icon asset is optional; without one the icon view keeps its layout default.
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
                // setNativeAd is called after all assets are registered and filled.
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

                // adRetried stops the retry chain after one extra request, so two failures in a
                // row leave the card banner showing.
                if (!adRetried) {
                    adRetried = true;
                    // The retry passes the fields, which are the same views onCreate passed in.
                    loadNativeAd(native_banner, banner_small, DownloadUtils.nativeAdUnitAltTwo);
                }

                loadAdError.getMessage();
            }
        });

        builder.build().loadAd(new AdRequest.Builder().build());
    }
}
