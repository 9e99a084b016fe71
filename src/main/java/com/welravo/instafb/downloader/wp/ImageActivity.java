/*
 * Shows status images full screen in a pager and lets the user save or share the one on screen.
 * onCreate reads the start index from the intent extras, binds the pager and takes its list from
 * ImageAdapter.mediaItems; after that onPageSelected keeps filePath, fileName and targetFile in
 * step with the visible page and sets the download icon by whether a copy already exists in
 * saveDir. The download button copies from the statuses folder into saveDir through copyToGallery
 * only when both storage permissions are granted, and otherwise requests them with code 1,
 * answered in onRequestPermissionsResult. The share button sends the current file through a
 * FileProvider URI.
 */
package com.welravo.instafb.downloader.wp;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welravo.instafb.downloader.R;

import app.core.DownloadUtils;
import app.download.AppSettingsDialogListener;
import app.download.CancelDialogListener;
import app.download.ImageAdapter;
import app.download.PermissionDialogListener;
import app.download.StatusImage;
import app.download.StatusPagerAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class ImageActivity extends Activity implements ViewPager.OnPageChangeListener {
    public ImageView backButton;
    public LinearLayout downloadButton;
    public ImageView downloadIcon;
    /**
     * Source path of the image on screen; the share button builds its FileProvider URI from it.
     */
    public String filePath;
    public String fileName;
    /**
     * Folder under external storage that the download button copies from; copyToGallery looks up
     * the current item's name inside it.
     */
    public File statusDir = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");

    /**
     * Where the image on screen would land in saveDir; whether it exists decides the download icon
     * and the already-downloaded check.
     */
    public File targetFile;
    public TextView titleText;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Refers to the list held in ImageAdapter.mediaItems, assigned in onCreate; pager indexes are
     * used directly as indexes into it.
     */
    public ArrayList<StatusImage> imageList;
    public File saveDir = DownloadUtils.saveDir;
    public LinearLayout shareButton;
    /**
     * Starts as the intent's "Position" extra and then follows onPageScrolled; copyToGallery reads
     * it to pick which item to copy.
     */
    public int position;

    public static final int INITIAL_POSITION = 0;


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int page, float offset, int offsetPixels) {
        // ViewPager reports here the index of the leftmost page being shown, so during a swipe
        // this can lag the page that onPageSelected later reports.
        this.position = page;
    }

    @Override
    public void onPageSelected(int i) {
        // Path and name are taken from the same list entry, so share and download always refer to
        // one image.
        this.filePath = this.imageList.get(i).path;
        this.fileName = this.imageList.get(i).name;
        this.targetFile = new File(this.saveDir, this.fileName);
        this.titleText.setText(this.targetFile.getName());
        // For example, if fileName is "a.jpg" and saveDir/a.jpg exists, the downloaded icon is
        // shown, otherwise the download icon.
        if (this.targetFile.exists()) {
            this.downloadIcon.setImageResource(R.drawable.undownload);
        } else {
            this.downloadIcon.setImageResource(R.drawable.ic_wp_download);
        }
    }

    // Copies a directory's current item (or a single file) and registers copied files with the media store
    public void copyToGallery(File source, File target) throws IOException {
        // A directory source means a download request: the target folder is created if needed and
        // each pass copies the item at position, by its name, from source into target, where the
        // recursive call takes the file branch.
        if (source.isDirectory()) {
            if (!target.exists()) {
                target.mkdirs();
            }
            for (int i = 0; i < this.imageList.size(); i++) {
                copyToGallery(new File(source, this.imageList.get(this.position).name), new File(target, this.imageList.get(this.position).name));
            }
            Toast.makeText(this, "Download Succesfully", Toast.LENGTH_SHORT).show();
            // Rebuilt and rechecked after copying so the icon switches to the downloaded state at
            // once.
            this.targetFile = new File(this.saveDir, this.fileName);
            if (this.targetFile.exists()) {
                this.downloadIcon.setImageResource(R.drawable.undownload);
            } else {
                this.downloadIcon.setImageResource(R.drawable.ic_wp_download);
            }
        } else {
            // Copies in 1024-byte chunks until read returns -1 at end of file; any IOException
            // reaches the caller, which shows "Download failed".
            InputStream fileInputStream = new FileInputStream(source);
            OutputStream fileOutputStream = new FileOutputStream(target);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileInputStream.close();
            fileOutputStream.close();
            // Registers the copy in the media store so gallery apps can list it; _data carries the
            // absolute path of the new file.
            ContentValues contentValues = new ContentValues();
            contentValues.put("title", "Title");
            contentValues.put("description", "Description");
            contentValues.put("datetaken", Long.valueOf(System.currentTimeMillis()));
            // bucket_id and bucket_display_name come from the lowercased folder path and name.
            // Locale.US keeps the lowercasing the same on every device locale, so the same path
            // always gives the same id.
            contentValues.put("bucket_id", Integer.valueOf(target.getParentFile().toString().toLowerCase(Locale.US).hashCode()));
            contentValues.put("bucket_display_name", target.getParentFile().getName().toLowerCase(Locale.US));
            contentValues.put("_data", target.getAbsolutePath());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
    }

    public final boolean hasStoragePermissions() {
        // True only when both permissions are granted.
        return ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for write and read storage with request code 1; the answer arrives in
     * onRequestPermissionsResult.
     */
    public final void requestStoragePermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE");
        }
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // On return for request 101, a granted pair only makes sure the app download folder exists
        // (mkdir creates just the last level); otherwise permissions are requested again.
        if (requestCode == 101) {
            boolean hasStoragePermissions = hasStoragePermissions();
            if (hasStoragePermissions) {
                if (!DownloadUtils.appDownloadDir.exists()) {
                    DownloadUtils.appDownloadDir.mkdir();
                }
                return;
            }
            requestStoragePermissions();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes this screen directly, without any extra back handling.
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.imagerecent_story_activity);
        int i = Build.VERSION.SDK_INT;
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color_black));
        View decorView = getWindow().getDecorView();
        if (i >= 26) {
            // -17 has every bit set except 16, so the AND clears only that flag and keeps the
            // rest.
            getWindow().getDecorView().setSystemUiVisibility(decorView.getSystemUiVisibility() & -17);
        }
        if (i >= 23) {
            // -8193 has every bit set except 8192, so only that flag is cleared.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & -8193);
        }
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.statusbar_color_black));
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle1 = new Bundle();
        // Logged with an empty bundle each time the screen is created.
        mFirebaseAnalytics.logEvent("wpimage_activity", bundle1);
        this.downloadButton = (LinearLayout) findViewById(R.id.img_download);
        this.shareButton = (LinearLayout) findViewById(R.id.img_share);
        this.downloadIcon = (ImageView) findViewById(R.id.downloadicon);
        this.titleText = (TextView) findViewById(R.id.title);
        Bundle bundle2 = getIntent().getExtras();
        // Pager, back button and list setup happen only when extras are present; without them
        // imageList, filePath and fileName stay null.
        if (bundle2 != null) {
            this.position = bundle2.getInt("Position");
            String.valueOf(this.position);
            ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
            this.backButton = (ImageView) findViewById(R.id.backbtn);
            this.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageActivity.this.onBackPressed();
                }
            });
            viewPager.setAdapter(new StatusPagerAdapter(this));
            // The start page is set before this activity is added as listener, so onPageSelected
            // does not run for it; the fields below are filled from getCurrentItem instead.
            viewPager.setCurrentItem(this.position);
            viewPager.addOnPageChangeListener(this);
            this.imageList = ImageAdapter.mediaItems;
            int currentItem = viewPager.getCurrentItem();
            this.filePath = this.imageList.get(currentItem).path;
            this.fileName = this.imageList.get(currentItem).name;
        }
        // Same icon rule as onPageSelected, applied once for the start page.
        this.targetFile = new File(this.saveDir, this.fileName);
        this.titleText.setText(this.targetFile.getName());
        if (this.targetFile.exists()) {
            this.downloadIcon.setImageResource(R.drawable.undownload);
        } else {
            this.downloadIcon.setImageResource(R.drawable.ic_wp_download);
        }
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.SEND");
                // setFlags replaces any flags already set.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    // getUriForFile throws when the path is outside the provider's configured
                    // folders; the catch below then only logs and nothing is shared.
                    Uri uri = FileProvider.getUriForFile(ImageActivity.this, ImageActivity.this.getString(R.string.file_provider_authority), new File(ImageActivity.this.filePath));
                    // A wildcard image type lets any app that accepts images receive the stream.
                    intent.setType("image/*");
                    intent.putExtra("android.intent.extra.SUBJECT", ImageActivity.this.getResources().getString(R.string.app_name));
                    StringBuilder sb = new StringBuilder();
                    sb.append("Download this fast video downloader Free Now !\n\nhttps://play.google.com/store/apps/details?id=");
                    sb.append(ImageActivity.this.getPackageName());
                    intent.putExtra("android.intent.extra.TEXT", sb.toString());
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    ImageActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageActivity imageActivity = ImageActivity.this;
                // Rebuilt before the check so a file saved since the last page change is seen; for
                // example an existing saveDir/a.jpg gives the toast and no copy.
                imageActivity.targetFile = new File(imageActivity.saveDir, ImageActivity.this.fileName);
                if (ImageActivity.this.targetFile.exists()) {
                    Toast.makeText(ImageActivity.this, "Alearady Downloaded", Toast.LENGTH_SHORT).show();
                } else if (ImageActivity.this.hasStoragePermissions()) {
                    try {
                        ImageActivity imageActivity2 = ImageActivity.this;
                        // Passing the folder, not a file, makes copyToGallery take its directory
                        // branch and copy the current item by name.
                        imageActivity2.copyToGallery(imageActivity2.statusDir, ImageActivity.this.saveDir);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(ImageActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ImageActivity.this.requestStoragePermissions();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        AlertDialog.Builder builder;
        AlertDialog dialog;
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Request code 1 matches requestStoragePermissions; an empty result array, as when the
        // request is interrupted, is ignored.
        if (i == 1) {
            if (iArr.length == 0) {
                return;
            }
            // Only the first result, for write storage (first in the requested array), decides
            // between granted and denied.
            if (iArr.length <= 0 || iArr[0] != PackageManager.PERMISSION_GRANTED) {
                boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
                boolean shouldShowRequestPermissionRationale2 = shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE");
                // A true rationale means the user declined but can still be asked, so an
                // explaining dialog is shown; when both are false the user can only grant in
                // system settings, so the second dialog offers that.
                if (shouldShowRequestPermissionRationale || shouldShowRequestPermissionRationale2) {
                    builder = new AlertDialog.Builder(this);
                    builder.setTitle("Required Permission");
                    builder.setCancelable(false);
                    builder.setMessage("Give permission to access storage file");
                    builder.setCancelable(false);
                    PermissionDialogListener permissionDialogListener = new PermissionDialogListener(this);
                    builder.setPositiveButton("OK", permissionDialogListener);
                    dialog = builder.create();
                    dialog.setTitle("Required Permission");
                    dialog.show();
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    builder = new AlertDialog.Builder(this);
                    builder.setTitle("Required Permissions");
                    builder.setCancelable(false);
                    builder.setMessage("This app require permission to use awesome feature. Grant them in app settings.");
                    AppSettingsDialogListener appSettingsDialogListener = new AppSettingsDialogListener(this);
                    builder.setPositiveButton("Take Me To SETTINGS", appSettingsDialogListener);
                    CancelDialogListener cancelDialogListener = new CancelDialogListener(this);
                    builder.setNegativeButton("Cancle", cancelDialogListener);
                    dialog = builder.create();
                    dialog.show();
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                return;
            }
            // On grant the app download folder is created if absent, as in onActivityResult.
            Toast.makeText(this, "Permission granted successfully", Toast.LENGTH_SHORT).show();
            if (!DownloadUtils.appDownloadDir.exists()) {
                DownloadUtils.appDownloadDir.mkdir();
            }
        }
    }

    /**
     * Nothing is refreshed on resume; state comes only from onCreate and page changes.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
