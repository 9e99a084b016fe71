/*
 * Shows one image at a time from a list of StatusImage entries, passed as JSON in the launch
 * extras and opened at the given index, and lets the user share or delete the shown file. onCreate
 * parses the list into the static imageList, builds the pager and wires the buttons.
 * onPageSelected keeps imagePath and the title on the current page and skips entries whose name
 * does not look like an image. The delete and share handlers read imagePath when clicked. Android
 * 11 and later delete through a system delete request, whose result returns through
 * onActivityResult; older versions use a media scan plus a ContentResolver delete. A native ad
 * fills its container, and the code falls back to a small banner view on failure or when offline.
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
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class WpSelectedImageActivity extends Activity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so the list outlives this activity and is shared by every instance; onCreate
     * replaces it only when launch extras are present.
     */
    public static ArrayList<StatusImage> imageList;
    public List<Uri> deleteUris;
    /**
     * Path of the page on screen. It is set in onCreate and on each image page selection, and the
     * delete and share handlers read it when clicked.
     */
    public String imagePath;
    public LinearLayout deleteButton, shareButton;
    public ImageView backButton;
    /**
     * Starts as the index from the extras, which opens the pager; onPageScrolled then overwrites
     * it with the page index reported while scrolling.
     */
    public int position;
    public TextView titleView;
    public FirebaseAnalytics analytics;
    public ViewPager viewPager;
    /**
     * Index of the last page handled by onPageSelected, or the start index; it is compared with
     * the newly selected page to tell which way the user moved.
     */
    public int currentIndex;
    public Uri shareUri;
    public Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    public LinearLayout nativeBanner;
    public CardView smallBanner;
    /**
     * Limits the ad fallback to one extra load per activity instance; nothing resets it.
     */
    public boolean adRetried = false;

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int page, float offset, int offsetPixels) {
        position = page;
    }

    @Override
    public void onPageSelected(int p1) {
        imagePath = imageList.get(p1).path;
        String mimeType = URLConnection.guessContentTypeFromName(imagePath);
        // guessContentTypeFromName returns null for an unknown extension, so such entries count as
        // non-images. A non-image page is skipped by moving one more page in the direction of
        // travel. The direction comes from comparing against currentIndex, the page selected
        // before. Each setCurrentItem selects a new page and re-enters this method, so runs of
        // non-images are skipped one at a time.
        if (mimeType != null && mimeType.startsWith("image")) {
            currentIndex = p1;
            titleView.setText(new File(imagePath).getName());

        } else if (currentIndex < p1) {
            // Example: currentIndex is 2 and the user swipes to page 3, named clip.mp4. The
            // guessed type is video/mp4, and 2 < 3, so the pager moves on to page 4.
            currentIndex = p1;
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        } else {
            // Swiping back from page 4 onto a non-image page 3 lands here, and the pager moves on
            // to page 2.
            currentIndex = p1;
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
    }


    /**
     * Acts only on Android 11 (API 30) and later; on older versions the call does nothing. context
     * is cast to Activity, so any other Context throws ClassCastException.
     */
    public void requestDelete(Context context, List<Uri> uriToDelete) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            // The system shows its own confirmation for these Uris and removes them only if the
            // user accepts.
            PendingIntent pendingIntent = MediaStore.createDeleteRequest(context.getContentResolver(), uriToDelete);
            try {
                // 1231 is the request code checked in onActivityResult
                ((Activity) context).startIntentSenderForResult(pendingIntent.getIntentSender(), 1231, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On success the ad is bound into a freshly inflated layout that replaces the container's
     * children, and the small banner is hidden. On failure the container is hidden, the banner is
     * shown and a single retry starts.
     */
    public void loadNativeAd(LinearLayout adContainer, CardView bannerView, String id) {
        AdLoader.Builder builder = new AdLoader
                .Builder(this, id)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAdsad) {
                        adContainer.setVisibility(View.VISIBLE);
                        bannerView.setVisibility(View.GONE);
                        View ads = getLayoutInflater().inflate(R.layout.google_native_banner_start, null);
                        NativeAdView adView = (NativeAdView) ads.findViewById(R.id.ad_view);
                        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                        TextView ad_notification_view = ((TextView) adView.findViewById(R.id.ad_notification_view));
                        TextView ad_body = (TextView) adView.findViewById(R.id.ad_body);
                        Button callToActionView = adView.findViewById(R.id.ad_call_to_action);
                        // The icon asset is optional; without it the icon view keeps whatever the
                        // layout gives it.
                        if (nativeAdsad.getIcon() != null)
                            ((ImageView) adView.getIconView()).setImageDrawable(nativeAdsad.getIcon().getDrawable());
                        adView.setHeadlineView((TextView) adView.findViewById(R.id.ad_headline));
                        adView.setBodyView(ad_body);
                        adView.setCallToActionView(callToActionView);
                        ((TextView) adView.getHeadlineView()).setText(nativeAdsad.getHeadline());
                        ((TextView) adView.getBodyView()).setText(nativeAdsad.getBody());
                        ((Button) adView.getCallToActionView()).setText(nativeAdsad.getCallToAction());
                        // The asset views are assigned above, before setNativeAd, so the ad view
                        // knows which children hold the headline, body, icon and call to action.
                        adView.setNativeAd(nativeAdsad);
                        // Clearing first means a later successful load replaces the previous ad
                        // instead of adding a second one.
                        adContainer.removeAllViews();
                        adContainer.addView(ads);

                    }
                });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                adContainer.setVisibility(View.GONE);
                bannerView.setVisibility(View.VISIBLE);
                // On the first failure adRetried is false, so it becomes true and
                // nativeAdUnitAltTwo is requested; a second failure finds it true and stops. The
                // retry targets the nativeBanner and smallBanner fields, not the views passed in.
                if (!adRetried) {
                    adRetried = true;
                    loadNativeAd(nativeBanner, smallBanner, DownloadUtils.nativeAdUnitAltTwo);
                }
                adError.getMessage();
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted delete request with code 1231 sets the flag and leaves; a cancelled
        // request keeps the user on this image.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1231) {
                DownloadUtils.isDeleting = true;
                Toast.makeText(this, "Delete Succesfully", Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An interstitial is requested on every exit, including the exits that follow a delete,
        // before the default back handling finishes the activity.
        InterstitialAdManager.showInterstitial(this);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_activity);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color_black));

        // Clearing the light-navigation-bar and light-status-bar flags keeps the system bar icons
        // light against the black bar colors set here.
        if (Build.VERSION.SDK_INT >= 26) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flags);

        }

        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.statusbar_color_black));

        InterstitialAdManager.showInterstitial(this);



        nativeBanner = findViewById(R.id.native_banner);
        smallBanner = findViewById(R.id.banner_small);
        // When offline no ad request is made: the native container is hidden and the small banner
        // is shown directly.
        if (DownloadUtils.isNetworkAvailable(this))
            loadNativeAd(nativeBanner, smallBanner, DownloadUtils.nativeAdUnitAlt);
        else {
            nativeBanner.setVisibility(View.GONE);
            smallBanner.setVisibility(View.VISIBLE);
        }

        backButton = findViewById(R.id.backbtn);
        deleteButton = findViewById(R.id.img_delete);
        shareButton = findViewById(R.id.img_share);
        titleView = findViewById(R.id.title);
        Bundle bundle = getIntent().getExtras();
        // Without extras, imageList keeps whatever the static field already held, and currentIndex
        // stays 0.
        if (bundle != null) {
            position = bundle.getInt("Position");
            String listJson = bundle.getString("list_as_string");
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds StatusImage
            // objects rather than untyped maps.
            Type type = (new TypeToken<ArrayList<StatusImage>>() {
            }).getType();
            imageList = gson.fromJson(listJson, type);
            imagePath = imageList.get(position).path;
            
            titleView.setText(new File(imagePath).getName());
            currentIndex = position;
        }
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle paramss = new Bundle();
        analytics.logEvent("selectimg_activity", paramss);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new StoryPagerAdapter(this, imageList));
        // The start page is set before the listener is added, so this jump does not reach
        // onPageSelected; that is why the title is filled in by hand above.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                onBackPressed();
            }

        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p1) {

                AlertDialog.Builder builder = new AlertDialog.Builder(WpSelectedImageActivity.this);
                builder.setTitle("Delete");
                builder.setMessage("Are you sure you want to delete?");
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface p1, int p2) {

                    }
                });
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface p1, int p2) {
                        // On Android 11 and later, the code finds the MediaStore row whose DATA
                        // column equals imagePath, builds its content Uri from the _ID and passes
                        // it to requestDelete; the outcome arrives in onActivityResult.
                        if (Build.VERSION.SDK_INT >= 30) {
                            String imgPath = imagePath;
                            Cursor cursor = null;
                            String[] projection = new String[]{MediaStore.Images.Media._ID};
                            String selection = MediaStore.Images.Media.DATA + "= ?";
                            String[] selectionArgs = new String[]{imgPath};
                            DownloadUtils.adClosed = true;
                            try {
                                cursor = getContentResolver().query(mediaUri, projection, selection, selectionArgs, null);
                                // If query returns null, this line throws and the catch below
                                // prints the exception, so no delete request is made.
                                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);

                                // A path with no matching row gets no request and no message, and
                                // the user stays on the image.
                                if (cursor.moveToFirst()) {
                                    String id = String.valueOf(cursor.getInt(columnIndex));
                                    Uri deleteUri = Uri.withAppendedPath(mediaUri, id);
                                    // ask the system to delete the file
                                    deleteUris = new ArrayList<>();
                                    deleteUris.add(deleteUri);
                                    requestDelete(WpSelectedImageActivity.this, deleteUris);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        } else {

                            // On older versions, a scan of imagePath yields its media Uri, which
                            // the scan callback deletes. The toast and exit below run after a
                            // fixed 1000 ms, whether or not the scan or the delete has finished or
                            // succeeded.
                            final ContentResolver resolver = getContentResolver();
                            MediaScannerConnection.scanFile(WpSelectedImageActivity.this,
                                    new String[]{
                                            imagePath
                                    }, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                            // uri is null when the scan fails or finds no entry.
                                            if (uri != null) resolver.delete(uri, null, null);
                                        }
                                    });

                            // The no-argument Handler binds to the looper of the thread running
                            // this dialog click, the main thread, so the Runnable can show a toast
                            // and call onBackPressed.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DownloadUtils.adClosed = true;
                                    DownloadUtils.isDeleting = true;
                                    Toast.makeText(WpSelectedImageActivity.this, "Delete Succesfully", Toast.LENGTH_SHORT).show();
                                    onBackPressed();
                                }
                            }, 1000);
                        }
                    }
                });

                builder.show();
            }

        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // setFlags replaces every flag with read permission alone, which lets the
                // receiving app open the content Uri.
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        shareUri = FileProvider.getUriForFile(WpSelectedImageActivity.this, getString(R.string.file_provider_authority), new File(imagePath));
                    } else {
                        shareUri = Uri.fromFile(new File(imagePath).getAbsoluteFile());
                    }
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Download this fast video downloader Free Now !\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    startActivity(shareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }
}
