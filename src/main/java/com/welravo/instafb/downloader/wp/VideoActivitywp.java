/*
 * Shows a list of saved status videos, received as JSON in the launching intent, in a vertical
 * list that snaps one page at a time, and moves to the next item when a video ends. Playback of
 * the shared exoPlayer follows the lifecycle: onResume resumes it, onPause and onStop pause it,
 * onDestroy releases it. Audio focus changes and the headphones-unplugged broadcast also pause it
 * or restore its volume. Storage permission is handled in two rounds: requestStoragePermissions
 * asks with code 1, and onActivityResult re-checks with code 101 after the user returns from
 * settings. copyToGallery copies files and registers each copied file with the MediaStore.
 */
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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
public class VideoActivitywp extends AppCompatActivity implements Player.EventListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Static, so it outlives this activity: set true by onBackPressed and set back to false when a
     * video reaches its end.
     */
    public static boolean exitingFromPlayer = false;
    public FirebaseAnalytics analytics;
    public LinearLayoutManager layoutManager;
    public VideoListAdapter adapter;
    /**
     * Starts at -1, so no list position counts as current until one is chosen;
     * onPlayerStateChanged adds one to it to pick the next video.
     */
    public int currentIndex = -1;
    public RecyclerView recyclerView;
    public ArrayList<StatusImage> videoList;
    public int startPosition;
    /**
     * Static list of file names that copyToGallery copies when given a directory; only names in
     * this list are copied, not the whole directory.
     */
    public static ArrayList<String> selectedFileNames = new ArrayList<>();

    public SimpleExoPlayer exoPlayer;
    public DefaultDataSourceFactory dataSourceFactory;
    public StatusImage currentVideo;
    public Uri currentUri;
    public TextView titleView;
    public ImageView thumbnailView;
    public ImageView overlayImage;
    public View controlsLayout;
    public Uri lastUri;
    public RelativeLayout overlayContainer;

    public String currentUrl;
    public String currentTitle;
    public File currentFile;

    public DefaultTrackSelector trackSelector;
    public PlayerView playerView;
    /**
     * Local record of the last play request sent to exoPlayer; onPause changes the player but
     * leaves this field as it is.
     */
    public boolean playWhenReady;
    public ImageView backButton;

    /**
     * Cleared on every onResume.
     */
    public boolean isPausedManually = false;
    public File statusesDir;
    public File downloadDir;
    public AudioManager audioManager;
    /**
     * Set only by a transient focus loss that paused a playing video; read and then cleared by the
     * next AUDIOFOCUS_GAIN.
     */
    public boolean resumeAfterFocusLoss = false;

    /**
     * Copies src to dst. A directory is handled by recursing once for each name in
     * selectedFileNames, and the toast appears once the whole loop is done. A plain file has its
     * bytes copied and is then registered as a video in the MediaStore.
     */
    public void copyToGallery(File src, File dst) throws IOException {
        if (src.isDirectory()) {
            // Creates the whole destination folder chain, so the per-file copies below have a
            // parent folder to write into.
            if (!dst.exists())
                dst.mkdirs();
            for (int i = 0; i < selectedFileNames.size(); i++) {
                copyToGallery(new File(src, selectedFileNames.get(i)), new File(dst, selectedFileNames.get(i)));
            }

            Toast.makeText(this, "Download Succesfully", Toast.LENGTH_SHORT).show();
        } else {


            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dst);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the len
            // bytes actually read, so a short final chunk is not padded with stale buffer data.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            // The row points at the copied file through DATA and groups it under its parent
            // folder, so gallery apps can list it by folder.
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.TITLE, "Title");
            values.put(MediaStore.Video.Media.DESCRIPTION, "Description");
            values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
            int bucketId;
            // The bucket id is the hashCode of the lower-cased destination folder path, so two
            // paths that differ only in letter case get the same id. Locale.US keeps the
            // lower-casing the same whatever the device language is.
            bucketId = dst.getParentFile().toString().toLowerCase(Locale.US).hashCode();   //create a int ID for the bucket for storin the video files
            values.put(MediaStore.Video.Media.BUCKET_ID, bucketId);
            values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, dst.getParentFile().getName().toLowerCase(Locale.US)); // folder name for the video
            values.put(MediaStore.Video.Media.DATA, dst.getAbsolutePath());

            // add video to mediastore
            final ContentResolver resolver = this.getContentResolver();
            // The insert runs only after both streams are closed, so the row refers to a complete
            // file.
            resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);


        }


    }

    /**
     * Checks if storage permissions are already available.
     */
    public final boolean hasStoragePermissions() {
        // Both READ and WRITE external storage must be granted; if either one is missing the
        // method returns false.
        final int externalPerm = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        final int writePerm = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return externalPerm == PackageManager.PERMISSION_GRANTED && writePerm == PackageManager.PERMISSION_GRANTED;

    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used when the settings screen is opened. On return the
        // permissions are checked again and the download folder is created if it is absent.
        if (requestCode == 101) {
            // Returned from settings - check if storage permission was actually granted
            if (hasStoragePermissions()) {
                if (!DownloadUtils.mainDownloadDir.exists()) {
                    // mkdir creates only the last path element, so this relies on the parent of
                    // mainDownloadDir already existing.
                    DownloadUtils.mainDownloadDir.mkdir();
                }
            } else {
                // Ask for the permissions again

                requestStoragePermissions();

            }
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. It pauses only a player that is
     * currently set to play, and it hides the controller as it does so.
     */
    public final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                    // Pause when headphones are unplugged
                    if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
                        playerView.hideController();
                        playWhenReady = false;
                        exoPlayer.setPlayWhenReady(false);
                    }
                }
            }
        }
    };

    /**
     * Filter for the single broadcast that noisyReceiver handles.
     */
    public IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);


    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // Permanent loss: focus is abandoned and resumeAfterFocusLoss is cleared, so a later
            // AUDIOFOCUS_GAIN will not restart playback on its own.
            case AudioManager.AUDIOFOCUS_LOSS:
                audioManager.abandonAudioFocus(this);
                resumeAfterFocusLoss = false;
                if (exoPlayer != null) {
                    playerView.hideController();
                    playWhenReady = false;
                    exoPlayer.setPlayWhenReady(false);
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // resumeAfterFocusLoss is set only when exoPlayer.getPlayWhenReady() is true at the
                // moment of the transient loss.
                if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
                    resumeAfterFocusLoss = true;
                    if (exoPlayer != null) {
                        playWhenReady = false;
                        playerView.hideController();
                        exoPlayer.setPlayWhenReady(false);
                    }
                }
                break;

            // Ducking lowers the volume to 20% instead of pausing; the AUDIOFOCUS_GAIN branch
            // below puts it back to full volume.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (exoPlayer != null) {
                    exoPlayer.setVolume(0.2f);
                }
                break;

            case AudioManager.AUDIOFOCUS_GAIN:
                // Playback resumes only when a transient loss paused it and it is still paused.
                // For example, a call arrives, TRANSIENT pauses and sets the flag, the call ends,
                // GAIN re-requests focus and playback resumes.
                if (resumeAfterFocusLoss && !exoPlayer.getPlayWhenReady()) {
                    if (exoPlayer != null) {
                        if (gainAudioFocus()) {
                            playWhenReady = true;
                            exoPlayer.setPlayWhenReady(true);
                        }
                    }

                } else {
                    // Otherwise, if the video is still playing, this gain ends a duck, so the
                    // volume goes back to 1.0.
                    if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
                        if (exoPlayer != null) {
                            exoPlayer.setVolume(1.0f);
                        }
                    }
                }
                // Cleared on both branches, so one transient loss resumes playback at most once.
                resumeAfterFocusLoss = false;
                break;
        }
    }

    /**
     * Asks for full, lasting focus on the music stream and returns true only when the request is
     * granted. onCreate, by contrast, asks for transient focus.
     */
    public boolean gainAudioFocus() {
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }


    /**
     * Requests the Storage permissions.
     */
    public final void requestStoragePermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // Request the permission. The result will be received in onRequestPermissionResult().
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                        .READ_EXTERNAL_STORAGE},
                1);

    }


    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only the ended state acts here. The next item is scrolled to after 150 ms through
        // ScrollToPositionTask. For example, with currentIndex 2 in a list of 3, nextIndex is 3,
        // which is not less than 3, so the activity finishes.
        if (playbackState == Player.STATE_ENDED) {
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
        // Keeps the display awake while this window is in front, so a video does not stop because
        // the screen times out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_player);
        final int sdkVersion = Build.VERSION.SDK_INT;
        getWindow().setStatusBarColor(ContextCompat.getColor(VideoActivitywp.this, R.color.statusbar_color_black));
        View decorView = getWindow().getDecorView();
        if (sdkVersion >= Build.VERSION_CODES.O) {
            // Clearing the light-navigation flag (API 26+) and the light-status flag (API 23+)
            // gives light bar icons against the black bar colours set here.
            getWindow().getDecorView().setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        if (sdkVersion >= Build.VERSION_CODES.M) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setNavigationBarColor(ContextCompat.getColor(VideoActivitywp.this, R.color.statusbar_color_black));
        // Set to true here and set back to false in onBackPressed and by the on-screen back button.
        AppOpenManagerNew.isShowingAd = true;
        // Fixed path under external storage root; built with string concatenation, so the trailing
        // slash is kept in the path text.
        statusesDir = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
        downloadDir = new File(DownloadUtils.mainDownloadDir, "/");
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested as GAIN_TRANSIENT here, while gainAudioFocus requests plain GAIN.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(noisyReceiver, noisyFilter);
        backButton = findViewById(R.id.backbtn);

        recyclerView = findViewById(R.id.mRecyclerViewVideo);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // position defaults to 0 when the extra is absent. list_as_string carries the video
            // list as Gson JSON.
            startPosition = bundle.getInt("position", 0);
            String listAsString = bundle.getString("list_as_string");
            // The anonymous subclass exists so the full ArrayList<StatusImage> type, element type
            // included, survives erasure and reaches the fromJson call.
            Type listType = new TypeToken<ArrayList<StatusImage>>() {
            }.getType();
            videoList = new Gson().fromJson(listAsString, listType);

        }
        // Logs one analytics event, with empty parameters, each time the activity is created.
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        analytics.logEvent("videowp_activity", params);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cleared before finishing, as onBackPressed also does.
                AppOpenManagerNew.isShowingAd = false;
                VideoActivitywp.this.finish();
            }
        });
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        PagerSnapHelper recyclerViewSnapHelper = new PagerSnapHelper();
        // PagerSnapHelper makes each fling settle on exactly one item, so the list behaves like a
        // vertical pager.
        recyclerViewSnapHelper.attachToRecyclerView(recyclerView);
        adapter = new VideoListAdapter(this, videoList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new VideoScrollListener(VideoActivitywp.this));
        // Runs after the adapter is set, so the start position exists in the list when the scroll
        // is requested.
        recyclerView.scrollToPosition(startPosition);


    }


    /**
     * Thin adapter over the StatusImage list. It inflates videorecent_story_activity for each item
     * and binds nothing into it.
     */
    public class VideoListAdapter extends RecyclerView.Adapter {

        /**
         * Holds a reference to the activity's list, not a copy, so changes to videoList appear
         * here after a notify call.
         */
        public ArrayList<StatusImage> videos;

        public VideoListAdapter(Context context, ArrayList<StatusImage> videoList) {

            this.videos = videoList;

        }


        @Override
        public int getItemCount() {
            return videos.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoViewHolder(Helpers.inflateView(parent, R.layout.videorecent_story_activity, parent, false));
        }

        @Override
        public long getItemId(int position) {

            // Uses the position as the id, so ids depend on list order.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so RecyclerView reuses a holder only for the
            // same position, never for a different item.
            return position;
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public VideoViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

    }



    @Override
    public void onResume() {
        super.onResume();
        // Returning to the foreground cancels any manual-pause state; playback restarts only if a
        // player already exists.
        isPausedManually = false;
        if (exoPlayer != null) {
            playWhenReady = true;
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.getPlaybackState();

            try {
                // Rebinds the visible items so they reflect the resumed state; any exception is
                // logged instead of ending the resume.
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (exoPlayer != null) {
            // Pauses the player but leaves the playWhenReady field as it was.
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.getPlaybackState();
            try {
                adapter.notifyDataSetChanged();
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

        // Code 1 matches requestStoragePermissions. Only grantResults[0], the WRITE permission,
        // decides between success and the two denial dialogs.
        if (requestCode == 1) {

            if (grantResults.length == 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                return;
            }
            if (grantResults.length > 0 && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission granted successfully", Toast.LENGTH_SHORT).show();
                if (!DownloadUtils.mainDownloadDir.exists()) {
                    DownloadUtils.mainDownloadDir.mkdir();
                }
            } else {
                // If a rationale can still be shown, the user refused without choosing "don't ask
                // again", so the dialog offers to ask once more. Otherwise the only way to grant
                // is through app settings.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(VideoActivitywp.this);
                    builder.setTitle("Required Permission");

                    AlertDialog dlg;
                    builder.setCancelable(false);
                    builder.setMessage("Give permission to access storage file");
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new StoragePermissionDialogListener(VideoActivitywp.this));
                    dlg = builder.create();

                    dlg.setTitle("Required Permission");

                    // show it
                    dlg.show();
                    // Dialog buttons can only be fetched after show(); before that, getButton
                    // returns null.
                    Button negativeButton = dlg.getButton(DialogInterface.BUTTON_NEGATIVE);
                    negativeButton.setTextColor(getResources().getColor(R.color.colorPrimary));

                    Button positiveButton = dlg.getButton(DialogInterface.BUTTON_POSITIVE);
                    positiveButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Required Permissions");
                    AlertDialog dialog;

                    builder.setCancelable(false);
                    builder.setMessage("This app require permission to use awesome feature. Grant them in app settings.");
                    // Permission has been denied and the user does not wish
                    // to be asked again,

                    // Display a dialog with a button to start the Settings
                    // Activity.
                    OpenSettingsListener button2Listener = new OpenSettingsListener(VideoActivitywp.this);
                    // OpenSettingsListener is built with this activity; its result is expected
                    // back through onActivityResult with code 101.
                    builder.setPositiveButton("Take Me To SETTINGS", button2Listener);
                    CancelDialogListener2 button3Listener = new CancelDialogListener2(VideoActivitywp.this);
                    builder.setNegativeButton("Cancle", button3Listener);
                    dialog = builder.create();
                    dialog.show();
                    Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    negativeButton.setTextColor(getResources().getColor(R.color.colorPrimary));

                    Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    positiveButton.setTextColor(getResources().getColor(R.color.colorPrimary));

                }

            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; the receiver must not stay registered after the
        // activity is gone.
        unregisterReceiver(noisyReceiver);
        if (audioManager != null) {
            // Gives up any focus still held so other apps are not left ducked or paused.
            audioManager.abandonAudioFocus(this);
        }
        if (exoPlayer != null) {
            // Frees the player's codecs and buffers; the player can't be used after release.
            exoPlayer.release();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Marks an exit by the back key, as opposed to the end of the last video, which clears the
        // flag.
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
        playerView.hideController();
        // On stop the player is paused and the overlay image is shown over the video area until
        // playback changes again.
        exoPlayer.setPlayWhenReady(false);
        overlayImage.setVisibility(View.VISIBLE);

    }

}
