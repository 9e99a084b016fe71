/*
 * Plays downloaded video files one at a time with ExoPlayer, stepping through a list that arrives
 * as a Gson-encoded string in the launching intent. onCreate decodes the list and stores the
 * chosen entry in DownloadUtils.selectedItem. initPlayer then builds a fresh player for that
 * entry. The next and previous buttons move position, release the old player and call initPlayer
 * again. Audio focus changes, the audio-becoming-noisy broadcast and lifecycle callbacks pause,
 * resume or duck the shared player field, and a share button sends the current file through a
 * chooser.
 */
package com.welravo.instafb.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.core.DownloadUtils;
import app.core.DownloadedFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

/**
 * The activity is its own player event listener and audio focus listener, so this one instance is
 * registered with every new player and passed to AudioManager.
 */
public class PlayerActivity extends AppCompatActivity implements Player.EventListener, AudioManager.OnAudioFocusChangeListener {


    /**
     * Replaced by each initPlayer call; the previous instance has to be unhooked and released
     * first, as the next and previous handlers do.
     */
    public SimpleExoPlayer player;
    public Uri fileUri;
    public DefaultTrackSelector trackSelector;
    public PlayerView playerView;
    public TextView titleView;
    public FirebaseAnalytics analytics;
    public ImageView backButton;
    public LinearLayout menuLayout;
    public DefaultDataSourceFactory dataSourceFactory;
    public String filePath;
    public Uri shareUri;
    /**
     * Index into videoList of the item being played; the next and previous handlers keep it within
     * 0 to size minus 1.
     */
    public int position;
    public AudioManager audioManager;
    /**
     * Set only when a transient focus loss paused a running player, so that a later focus gain
     * restarts it; any gain or permanent loss clears it again.
     */
    public boolean resumeAfterFocusLoss = false;


    public ImageView nextButton, previousButton, playButton, pauseButton;

    /**
     * Decoded from the intent extras in onCreate; stays null when the intent carries no extras.
     */
    public ArrayList<DownloadedFile> videoList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.video_player_item);


        int currentApiVersion = Build.VERSION.SDK_INT;
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color_black));
        View view = getWindow().getDecorView();

        // Clearing the light-navigation flag on API 26+ makes the navigation bar icons draw light
        // against the black bar set below.
        if (currentApiVersion >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setSystemUiVisibility(view.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }

        if (currentApiVersion >= Build.VERSION_CODES.M) {
            view.setSystemUiVisibility(view.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.statusbar_color_black));

        // Set for as long as this screen is open and cleared in onBackPressed and by the back button.
        AppOpenManagerNew.isShowingAd = true;

        backButton = findViewById(R.id.backbtn);
        playerView = findViewById(R.id.videoview);
        titleView = findViewById(R.id.title);
        menuLayout = findViewById(R.id.menuu);
        previousButton = findViewById(R.id.ic_previews);
        nextButton = findViewById(R.id.ic_next);
        pauseButton = findViewById(R.id.exo_pause);
        playButton = findViewById(R.id.exo_play);


        // The launcher passes the starting index and the whole list; position falls back to 0 when
        // absent, so with a list of 5 and position 2 the third file plays.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            position = bundle.getInt("position", 0);
            String listStr = bundle.getString("list_as_string");

            videoList = new Gson().fromJson(
                    listStr, new TypeToken<ArrayList<DownloadedFile>>() {
                    }.getType());
            // initPlayer and the share handler read DownloadUtils.selectedItem rather than the
            // list, so it must be set before initPlayer runs below.
            DownloadUtils.selectedItem = videoList.get(position);

        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppOpenManagerNew.isShowingAd = false;
                finish();
            }
        });

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // A transient request at startup; gainAudioFocus asks for full focus again before each
        // play.
        audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // Retrieve my FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("play_activity", new Bundle());
        // Needs titleView, playerView and audioManager, which are all assigned above.
        initPlayer();

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Play only proceeds when focus is granted; if the request is denied the player
                // stays paused.
                if (player != null && gainAudioFocus()) {
                    player.setPlayWhenReady(true);
                }
            }
        });

        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shares whatever entry is current, which the next and previous handlers keep in
                // step with position.
                filePath = String.valueOf(DownloadUtils.selectedItem.file);

                try {
                    // The play control is disabled, the controller hidden and playback paused
                    // while the chooser is up; onResume makes the play control clickable again.
                    Objects.requireNonNull(PlayerActivity.this)
                            .playerView.findViewById(R.id.exo_play).setClickable(false);
                    Objects.requireNonNull(PlayerActivity.this).playerView.hideController();

                    player.setPlayWhenReady(false);


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        shareUri = FileProvider.getUriForFile(PlayerActivity.this, getString(R.string.file_provider_authority),
                                new File(filePath));
                    } else {
                        shareUri = Uri.fromFile(new File(filePath).getAbsoluteFile());
                    }

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The read grant lets the receiving app open the content URI.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(shareUri, "video/*");
                    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, "Download this fast video downloader Free Now !"
                            + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                    intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    // The chooser is launched only when some installed app handles ACTION_SEND for
                    // this type.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(Intent.createChooser(intent, "Choose from the list to continue.."));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Registered for the whole life of the screen and unregistered in onDestroy, so playback
        // pauses whenever output becomes noisy, such as headphones being unplugged.
        registerReceiver(noisyReceiver, noisyFilter);

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // At position 0 the tap does nothing; at 3 it moves to 2, swaps the selected item
                // and rebuilds the player.
                if (position > 0) {
                    position--;
                    if (position >= 0) {
                        DownloadUtils.selectedItem = videoList.get(position);
                        if (player != null) {
                            // The listener is removed and the player released before initPlayer
                            // overwrites the field, so the old player stops sending callbacks and
                            // frees its resources.
                            player.removeListener(PlayerActivity.this);
                            player.release();
                        }
                        initPlayer();
                    }
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With 4 items the last index is 3, so the tap does nothing once position reaches
                // 3.
                if (position < videoList.size() - 1) {
                    position++;
                    DownloadUtils.selectedItem = videoList.get(position);
                    if (player != null) {
                        player.removeListener(PlayerActivity.this);
                        player.release();
                    }
                    initPlayer();
                }
            }
        });
    }

    /**
     * Builds a new player for DownloadUtils.selectedItem: resolves its file to a URI, wraps it in
     * a progressive source with the default extractors, attaches it to playerView and starts it
     * when focus is granted. Callers must release any previous player before calling.
     */
    public final void initPlayer() {
        titleView.setText(DownloadUtils.selectedItem.name);
        // This local shadows the filePath field that the share handler uses.
        String filePath = String.valueOf(DownloadUtils.selectedItem.file);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(PlayerActivity.this, getString(R.string.file_provider_authority),
                    new File(filePath));
        } else {
            fileUri = Uri.fromFile(new File(filePath).getAbsoluteFile());
        }

        // Create a data source factory.
        dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, getResources().getString(R.string.app_name)));

        // Create the player.
        trackSelector = new DefaultTrackSelector(
                new AdaptiveTrackSelection.Factory());

        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();

        // This is the MediaSource representing the media to be played.
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(
                dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(fileUri));

        playerView.setPlayer(player);

        // Preparing loads the source; playback begins once it is ready, provided playWhenReady is
        // set to true just after.
        player.prepare(videoSource);

        if (player != null && gainAudioFocus()) {
            player.setPlayWhenReady(true);
        }


        // addListener keeps this activity from being added twice to the same player.
        player.addListener(this);

    }

    // Call this method when you need to gain audio focus for playback.
    public boolean gainAudioFocus() {
        // Request audio focus for playback
        int result = audioManager.requestAudioFocus(this,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request focus because you're playing from the start and expect that state to remain.
                AudioManager.AUDIOFOCUS_GAIN);

        // Return true if focus is granted, false otherwise.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }


    /**
     * On STATE_ENDED the player seeks to 0 in the current window and pauses, so the file stays
     * loaded and the next play starts from the beginning; every other state is ignored.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // Playback reached the end: rewind to the start and pause
        if (playbackState == Player.STATE_ENDED) {
            if (player != null) {
                player.seekTo(player.getCurrentWindowIndex(), 0L);
                player.setPlayWhenReady(false);
            }

        }

    }

    /**
     * On gain, playback restarts only if a transient loss paused it; otherwise 1.0f is passed back
     * to player.setVolume after ducking. The duck case passes 0.2f instead.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:

                // A restart happens only when the transient-loss branch paused the player and it
                // is still paused, and focus is requested again first.
                if (resumeAfterFocusLoss && !player.getPlayWhenReady()) {
                    if (player != null && gainAudioFocus()) {
                        player.setPlayWhenReady(true);
                    }
                } else {
                    if (player.getPlayWhenReady()) {
                        if (player != null) {
                            player.setVolume(1.0f);
                        }
                    }
                }
                // Cleared in both branches, so a later gain does not restart playback that the
                // user paused.
                resumeAfterFocusLoss = false;

                break;

            case AudioManager.AUDIOFOCUS_LOSS:

                // On a permanent loss focus is given up entirely; a later play tap must win it
                // back through gainAudioFocus.
                audioManager.abandonAudioFocus(this);
                resumeAfterFocusLoss = false;
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:

                // Only a running player is marked for resume; if it was already paused the flag is
                // left untouched.
                if (player.getPlayWhenReady()) {
                    resumeAfterFocusLoss = true;
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:

                if (player != null) {
                    player.setVolume(0.2f);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Exit handling is left to AppExitHelper.
        AppExitHelper.handleBackPress(this);
        AppOpenManagerNew.isShowingAd = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE))
                .requestAudioFocus(null,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);


        // Re-enables the play control that the share handler disabled.
        playerView.findViewById(R.id.exo_play).setClickable(true);

        if (player != null) {
            // Every return to the foreground restarts playback, including when the share chooser
            // closes, without a fresh focus check.
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (player != null) {
            // Pauses whenever the screen leaves the foreground.
            player.setPlayWhenReady(false);

            player.getPlaybackState();

        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStop() {
        super.onStop();
        playerView.hideController();
        player.setPlayWhenReady(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered to match onCreate; the player is released only here, so it
        // stays allocated while the activity is stopped.
        unregisterReceiver(noisyReceiver);
        player.release();
        audioManager.abandonAudioFocus(this);
    }

    /**
     * Pauses only a player that is currently set to play.
     */
    public final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                if (player.getPlayWhenReady()) {
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                }
            }
        }
    };

    /**
     * Field initializers run before onCreate, so the filter already exists when it is registered
     * there.
     */
    public IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);


    // Unused methods
    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroup, TrackSelectionArray trackSelections) {
    }
    @Override
    public void onShuffleModeEnabledChanged(boolean flag) {
    }
    @Override
    public void onPositionDiscontinuity(int value) {
    }
}
