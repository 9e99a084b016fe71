package com.welravo.instafb.downloader.wp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.b.c.g_2;
import c.b.c.j_2;
import c.v.b.u;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welravo.instafb.downloader.AppOpenManagerNew;
import com.welravo.instafb.downloader.R;

import app.helper.Helpers;
import app.core.DownloadUtils;
import app.download.CancelDialogListener2;
import app.download.OpenSettingsListener;
import app.download.ScrollToPositionTask;
import app.download.StatusImage;
import app.download.StoragePermissionDialogListener;
import app.download.VideoScrollListener;

import d.d.b.b.a0;
import d.d.b.b.h1.c0;
import d.d.b.b.j1.h_2;
import d.d.b.b.l1.q;
import d.d.b.b.n0;
import d.d.b.b.p0;
import d.d.b.b.q0;
import d.d.b.b.w0;
import d.d.b.b.x0;
import d.d.e.i_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Plays saved WhatsApp status videos in a vertically snapping list.
 */
public class VideoActivitywp extends j_2 implements q0.a, AudioManager.OnAudioFocusChangeListener {

    /**
     * Static, so the value is shared by every instance. It is cleared when playback ends and set
     * on back press.
     */
    public static boolean exitingFromPlayer = false;
    public FirebaseAnalytics analytics;
    public LinearLayoutManager layoutManager;
    public VideoListAdapter adapter;
    public int currentIndex = -1;
    public RecyclerView recyclerView;
    public ArrayList<StatusImage> videoList;
    public int startPosition;
    /**
     * Static and shared across instances. copyToGallery reads these names when it is given a
     * directory.
     */
    public static ArrayList<String> selectedFileNames = new ArrayList<>();

    public w0 exoPlayer;
    public q playbackCallback;
    public StatusImage currentVideo;
    public Uri currentUri;
    public TextView titleView;
    public ImageView thumbnailView;
    public ImageView overlayImage;
    public Uri lastUri;
    public RelativeLayout overlayContainer;

    public String currentUrl;
    public String currentTitle;
    public File currentFile;

    public d.d.b.b.j1.c_2 trackSelector;
    public PlayerView playerView;
    public boolean playWhenReady;
    public ImageView backButton;

    public boolean isPausedManually = false;
    public File statusesDir;
    public File downloadDir;
    public AudioManager audioManager;
    public boolean resumeAfterFocusLoss = false;

    public void copyToGallery(File src, File dst) throws IOException {
        if (src.isDirectory()) {
            if (!dst.exists())
                dst.mkdirs();
            // Only the names in selectedFileNames are copied, and each name is used for both
            // source and destination. A name that is itself a directory recurses with the same
            // name list. If the list is empty, nothing is copied but the toast still shows.
            for (int i = 0; i < selectedFileNames.size(); i++) {
                copyToGallery(new File(src, selectedFileNames.get(i)), new File(dst, selectedFileNames.get(i)));
            }

            // This toast fires once per directory level, so nested directories show it more than
            // once.
            Toast.makeText(this, "Download Succesfully", Toast.LENGTH_SHORT).show();
        } else {


            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dst);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.TITLE, "Title");
            values.put(MediaStore.Video.Media.DESCRIPTION, "Description");
            values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
            int BUCKET_ID;
            // The bucket id is the hashCode of the full lower-cased destination path, so two paths
            // that differ only in letter case get the same id. Locale.US keeps the lower-casing
            // the same whatever the device language is.
            BUCKET_ID = dst.toString().toLowerCase(Locale.US).hashCode();   //create a int ID for the bucket for storin the video files
            values.put(MediaStore.Video.Media.BUCKET_ID, BUCKET_ID);
            values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, dst.getName().toLowerCase(Locale.US)); // folder name for the video
            // DATA holds the absolute path of the copy, so the inserted MediaStore row points at
            // the destination file, not the source.
            values.put(MediaStore.Video.Media.DATA, dst.getAbsolutePath());

            // add video to mediastore
            final ContentResolver resolver = this.getContentResolver();
            resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);


        }


    }

    /**
     * Checks if storage permissions are already available.
     */
    public final boolean hasStoragePermissions() {
        final int externalPerm = c.j.c.a.a(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        final int writePerm = c.j.c.a.a(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // True only when both read and write storage permissions are granted.
        return externalPerm == PackageManager.PERMISSION_GRANTED && writePerm == PackageManager.PERMISSION_GRANTED;

    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 is for the return from the settings screen. If permission is still
        // missing, the runtime request is made again.
        if (requestCode == 101) {
            // Returned from settings - check if storage permission was actually granted
            if (hasStoragePermissions()) {
                // mkdir creates only the last path segment, so the parent of mainDownloadDir must
                // already exist.
                if (!DownloadUtils.mainDownloadDir.exists()) {
                    DownloadUtils.mainDownloadDir.mkdir();
                }
            } else {
                // Ask for the permissions again

                requestStoragePermissions();

            }
        }
    }

    public final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                    // Pause when headphones are unplugged
                    if (exoPlayer.m() && exoPlayer!= null) {
                        playerView.g();
                        playWhenReady = false;
                        exoPlayer.b(false);
                    }
                }
            }
        }
    };

    public IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);


    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                // On a permanent loss, focus is abandoned and the resume flag is cleared, so a
                // later gain will not restart playback on its own.
                audioManager.abandonAudioFocus(this);
                resumeAfterFocusLoss = false;
                if (exoPlayer != null) {
                    playerView.g();
                    playWhenReady = false;
                    exoPlayer.b(false);
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // resumeAfterFocusLoss is set only when exoPlayer.m() is true at the moment of the
                // transient loss.
                if (exoPlayer.m()) {
                    resumeAfterFocusLoss = true;
                    if (exoPlayer != null) {
                        playWhenReady = false;
                        playerView.g();
                        exoPlayer.b(false);
                    }
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (exoPlayer != null) {
                    exoPlayer.T(0.2f);
                }
                break;

            case AudioManager.AUDIOFOCUS_GAIN:
                // Playback restarts only if the transient-loss branch set resumeAfterFocusLoss and
                // focus is granted again. Otherwise the 0.2f set in the CAN_DUCK branch is put
                // back to 1.0f.
                if (resumeAfterFocusLoss && !exoPlayer.m()) {
                    if (exoPlayer != null) {
                        if (gainAudioFocus()) {
                            playWhenReady = true;
                            exoPlayer.b(true);
                        }
                    }

                } else {
                    if (exoPlayer.m()) {
                        if (exoPlayer != null) {
                            exoPlayer.T(1.0f);
                        }
                    }
                }
                // The flag is cleared on every gain, so one transient loss leads to at most one
                // resume.
                resumeAfterFocusLoss = false;
                break;
        }
    }

    public boolean gainAudioFocus() {
        // Returns true only when the request is granted. This asks for AUDIOFOCUS_GAIN, while
        // onCreate asks for AUDIOFOCUS_GAIN_TRANSIENT.
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }


    /**
     * Requests the Storage permissions.
     */
    public final void requestStoragePermissions() {
        // Both permissions are requested together with request code 1, and the answer arrives in
        // onRequestPermissionsResult.
        if (c.j.b.a.d(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            c.j.b.a.d(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // Request the permission. The result will be received in onRequestPermissionResult().
        c.j.b.a.c(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                        .READ_EXTERNAL_STORAGE},
                1);

    }


    @Override
    public void f(boolean playWhenReady, int playbackState) {
        // Advancing waits 150 ms before moving to nextIndex. With 5 videos and currentIndex 4,
        // nextIndex is 5, which is not below 5, so the activity finishes. Since currentIndex
        // starts at -1, the first advance goes to 0.
        if (playbackState == 4) { // Media ended state. The current media has finished playing.
            boolean repeatVideo = false;
            exitingFromPlayer = false;
            if (!repeatVideo) {
                // If not repeating, proceed to next video
                int nextIndex = currentIndex + 1;
                if (nextIndex < videoList.size()) {
                    new Handler().postDelayed(
                            new ScrollToPositionTask(this, nextIndex),
                            150
                    );
                } else {
                    finish();
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is visible during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_player);
        final int sdkVersion = Build.VERSION.SDK_INT;
        getWindow().setStatusBarColor(c.j.c.a.b(VideoActivitywp.this, R.color.statusbar_color_black));
        View flags = getWindow().getDecorView();
        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists only from API 26 and
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only from API 23. Clearing them keeps light icons on the
        // black bars.
        if (sdkVersion >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setSystemUiVisibility(flags.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        if (sdkVersion >= Build.VERSION_CODES.M) {
            flags.setSystemUiVisibility(flags.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setNavigationBarColor(c.j.c.a.b(VideoActivitywp.this, R.color.statusbar_color_black));
        // Set to true here and set back to false in onBackPressed.
        AppOpenManagerNew.isShowingAd = true;
        statusesDir = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
        downloadDir = new File(DownloadUtils.mainDownloadDir, "/");
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // Registered here and unregistered in onDestroy. Moving either call means moving the
        // other, or the receiver is left registered or unregistered twice.
        registerReceiver(noisyReceiver, noisyFilter);
        backButton = findViewById(R.id.backbtn);

        recyclerView = findViewById(R.id.mRecyclerViewVideo);
        Bundle bundle = getIntent().getExtras();
        // The intent must carry "list_as_string". Without extras, videoList stays null and
        // startPosition stays 0.
        if (bundle != null) {
            startPosition = bundle.getInt("position", 0);
            String listAsString = bundle.getString("list_as_string");
            // The anonymous subclass exists so the full ArrayList<StatusImage> type, element type
            // included, survives erasure and reaches the c call.
            Type listType = new d.d.e.d0.a<ArrayList<StatusImage>>() {
            }.b;
            videoList = new i_2().c(listAsString, listType);

        }
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        analytics.logEvent("videowp_activity", params);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VideoActivitywp.this.finish();
            }
        });
        layoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        u recyclerViewSnapHelper = new u();
        recyclerViewSnapHelper.a(recyclerView);
        adapter = new VideoListAdapter(this, videoList);
        recyclerView.setAdapter(adapter);
        recyclerView.h(new VideoScrollListener(VideoActivitywp.this));
        recyclerView.i0(startPosition);


    }


    public class VideoListAdapter extends RecyclerView.d_2 {

        public ArrayList<StatusImage> videos;

        public VideoListAdapter(Context context, ArrayList<StatusImage> videoList) {

            // Keeps the caller's list reference, so changes to videoList show up in the adapter.
            this.videos = videoList;

        }


        @Override
        public int a() {
            return videos.size();
        }

        @Override
        public void d(RecyclerView.z holder, @SuppressLint("RecyclerView") final int position) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
        }

        @Override
        public RecyclerView.z e(ViewGroup parent, int viewType) {
            return new VideoViewHolder(Helpers.inflateView(parent, R.layout.videorecent_story_activity, parent, false));
        }

        @Override
        public long b(int position) {

            return position;
        }

        @Override
        public int c(int position) {
            return position;
        }

        public class VideoViewHolder extends RecyclerView.z {
            public VideoViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

    }



    @Override
    public void onResume() {
        super.onResume();
        isPausedManually = false;
        if (exoPlayer != null) {
            playWhenReady = true;
            exoPlayer.b(true);
            exoPlayer.k();

            // Any exception here is printed and swallowed, so resuming continues.
            try {
                adapter.a_4.b();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (exoPlayer != null) {
            exoPlayer.b(false);
            exoPlayer.k();
            try {
                adapter.a_4.b();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permission,
                                           @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permission, grantResults);

        // Request code 1 matches the one passed in requestStoragePermissions.
        if (requestCode == 1) {

            if (grantResults.length == 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                return;
            }
            // Only grantResults[0] decides. That is WRITE_EXTERNAL_STORAGE, because of the order
            // in requestStoragePermissions; the READ result is not looked at.
            if (grantResults.length > 0 && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission granted successfully", Toast.LENGTH_SHORT).show();
                if (!DownloadUtils.mainDownloadDir.exists()) {
                    DownloadUtils.mainDownloadDir.mkdir();
                }
            } else {
                // When a rationale may still be shown, the user can be asked again, so the dialog
                // explains the need. Otherwise the dialog sends the user to the app settings.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    g_2.a _builder1 = new g_2.a(VideoActivitywp.this);
                    AlertController.b_2 params1 = _builder1.a;
                    params1.d = "Required Permission";

                    g_2 dlg;
                    params1.k = false;
                    params1.f = "Give permission to access storage file";
                    params1.k = false;
                    params1.g = "OK";
                    params1.h = new StoragePermissionDialogListener(VideoActivitywp.this);
                    dlg = _builder1.a();

                    dlg.setTitle("Required Permission");

                    // show it
                    dlg.show();
                    Button negativeButton = dlg.c(DialogInterface.BUTTON_NEGATIVE);
                    negativeButton.setTextColor(getResources().getColor(R.color.colorPrimary));

                    Button positiveButton = dlg.c(DialogInterface.BUTTON_POSITIVE);
                    positiveButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    g_2.a _builder = new g_2.a(this);
                    AlertController.b_2 params = _builder.a;
                    params.d = "Required Permissions";
                    g_2 dialog;

                    params.k = false;
                    params.f = "This app require permission to use awesome feature. Grant them in app settings.";
                    // Permission has been denied and the user does not wish
                    // to be asked again,

                    // Display a dialog with a button to start the Settings
                    // Activity.
                    OpenSettingsListener button2Listener = new OpenSettingsListener(VideoActivitywp.this);
                    params.g = "Take Me To SETTINGS";
                    params.h = button2Listener;
                    CancelDialogListener2 button3Listener = new CancelDialogListener2(VideoActivitywp.this);
                    params.i = "Cancle";
                    params.j = button3Listener;
                    dialog = _builder.a();
                    dialog.show();
                    Button negativeButton = dialog.c(DialogInterface.BUTTON_NEGATIVE);
                    negativeButton.setTextColor(getResources().getColor(R.color.colorPrimary));

                    Button positiveButton = dialog.c(DialogInterface.BUTTON_POSITIVE);
                    positiveButton.setTextColor(getResources().getColor(R.color.colorPrimary));

                }

            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(noisyReceiver);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onBackPressed() {

        p.a();
        exitingFromPlayer = true;
        AppOpenManagerNew.isShowingAd = false;
    }

    @Override
    public void onRestart() {
        super.onRestart();

    }

    @Override
    public void onStop() {
        super.onStop();
        playWhenReady = false;
        playerView.g();
        exoPlayer.b(false);
        // The overlay is made visible again each time the activity stops.
        overlayImage.setVisibility(View.VISIBLE);

    }


    @Override
    public void B(c0 trackGroups, h_2 trackSelections) {
        p0.k(this, trackGroups, trackSelections);
    }

    @Override
    public void n(int reason) {
        p0.g(this, reason);
    }

    @Override
    public void o(a0 playbackParameters) {
        p0.e(this, playbackParameters);
    }

    @Override
    public void i(int playbackState) {
        p0.f(this, playbackState);
    }


    @Override
    public void e(int repeatMode) {
        p0.d(this, repeatMode);
    }

    @Override
    public void c() {
        p0.h(this);
    }

    @Override
    public void s(x0 timeline, int reason) {
        p0.j(this, timeline, reason);
    }

    @Override
    public void E(boolean isLoading) {
        p0.i(this, isLoading);
    }

    @Override
    public void K(boolean playWhenReady) {
        p0.a(this, playWhenReady);
    }

    @Override
    public void g(boolean isLoading) {
        p0.b(this, isLoading);
    }

    @Override
    public void G(n0 error) {
        p0.c(this, error);
    }
}
