/*
 * Plays a list of local video files one at a time with ExoPlayer, reading the list as a Gson JSON
 * string and a start index from the launching intent. onCreate decodes the list, stores the chosen
 * entry in AppData.currentItem and calls preparePlayer, which builds a fresh player from that
 * entry's path. The previous and next handlers move position, update AppData.currentItem and
 * AppData.lastPlayedItem, release the old player and call preparePlayer again. Playback pauses on
 * lifecycle stops, on noisy-audio broadcasts and on audio-focus loss, and the share entry sends
 * the current file through a chooser. AppOpenManagerNew.playerActive is set true in onCreate and
 * cleared by either back path.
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

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welravo.instafb.downloader.model.MediaFile;

import java.io.File;
import java.util.ArrayList;

/**
 * Listens to its own player, for the end-of-playback state, and to the system audio-focus changes
 * it requested.
 */
public class WpDPlayerActivity extends AppCompatActivity implements Player.EventListener, AudioManager.OnAudioFocusChangeListener {
    public Uri shareUri;
    public PlayerView playerView;
    public TextView titleView;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Copy of AppData.lastPlayedItem's path, refreshed on every step of the previous/next scans;
     * it falls back to an empty string when no item is recorded, so equals can still be called on
     * it.
     */
    public String lastPlayedPath;
    public Uri videoUri;
    public AudioManager audioManager;
    public ImageView pauseButton;
    public ImageView playButton;
    public ImageView backButton;
    public DefaultDataSourceFactory dataSourceFactory;
    public DefaultTrackSelector trackSelector;
    /**
     * Replaced on every preparePlayer call, so the old instance must be released by the caller
     * first.
     */
    public SimpleExoPlayer player;
    public String sharePath;
    /**
     * Index into mediaList of the entry now playing; the previous/next scans move it and restore
     * it when they find nothing to play.
     */
    public int position;
    public ArrayList<MediaFile> mediaList;
    public LinearLayout shareMenu;
    public ImageView previousButton;
    public ImageView nextButton;
    /**
     * Set only by a transient focus loss while playing, and read and cleared when focus comes
     * back.
     */
    public boolean resumeOnFocusGain = false;
    /**
     * Pauses playback when the system reports that audio output is becoming noisy, such as when
     * headphones are unplugged; it is registered in onCreate and unregistered in onDestroy.
     */
    public final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("android.media.AUDIO_BECOMING_NOISY") && WpDPlayerActivity.this.player.getPlayWhenReady()) {
                SimpleExoPlayer currentPlayer = WpDPlayerActivity.this.player;
                if (currentPlayer != null) {
                    currentPlayer.setPlayWhenReady(false);
                }
            }
        }
    };
    public IntentFilter noisyFilter = new IntentFilter("android.media.AUDIO_BECOMING_NOISY");

    static {
        new ArrayList();
    }

    // Builds a new player for the current item and starts it once audio focus is granted.
    public final void preparePlayer() {
        this.titleView.setText(AppData.currentItem.title);
        String path = String.valueOf(AppData.currentItem.path);
        // From API 24 the file is exposed through a FileProvider content URI, using the authority
        // from resources; older versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            this.videoUri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), new File(path));
        } else {
            this.videoUri = Uri.fromFile(new File(path).getAbsoluteFile());
        }
        this.dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getResources().getString(R.string.app_name)));
        DefaultTrackSelector selector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
        this.trackSelector = selector;
        SimpleExoPlayer newPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(selector).build();
        this.player = newPlayer;
        // A progressive source reads the single local file directly, with default extractors
        // picking the container format.
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(this.dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(this.videoUri));
        this.playerView.setPlayer(this.player);
        this.player.prepare(mediaSource);
        // When focus is refused, the player stays prepared but paused until the play button gets
        // focus.
        if (this.player != null && requestAudioFocus()) {
            this.player.setPlayWhenReady(true);
        }
        // The listener is attached to the new player; each caller that swaps items removes it from
        // the old player before releasing it.
        this.player.addListener(this);
    }

    /**
     * Passes this activity as the listener, so later focus changes reach onAudioFocusChange; the
     * method returns true only for a granted request.
     */
    public boolean requestAudioFocus() {
        return this.audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Views and audioManager are assigned before preparePlayer runs, because it writes to
     * titleView and playerView and asks audioManager for focus.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.dvideo_player_item);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color_black));
        View decorView = getWindow().getDecorView();
        // Each AND with a negative mask clears a single bit of the current visibility flags and
        // keeps the rest.
        if (Build.VERSION.SDK_INT >= 26) {
            getWindow().getDecorView().setSystemUiVisibility(decorView.getSystemUiVisibility() & -17);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & -8193);
        }
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.statusbar_color_black));
        // Stays true until the back button or onBackPressed clears it.
        AppOpenManagerNew.playerActive = true;
        this.backButton = (ImageView) findViewById(R.id.backbtn);
        this.playerView = (PlayerView) findViewById(R.id.videoview);
        this.titleView = (TextView) findViewById(R.id.title);
        this.shareMenu = (LinearLayout) findViewById(R.id.menuu);
        this.previousButton = (ImageView) findViewById(R.id.ic_previews);
        this.nextButton = (ImageView) findViewById(R.id.ic_next);
        this.pauseButton = (ImageView) findViewById(R.id.exo_pause);
        this.playButton = (ImageView) findViewById(R.id.exo_play);
        Bundle extras = getIntent().getExtras();
        // Without extras, position stays 0, mediaList stays null and AppData.currentItem keeps
        // whatever it held before. With a decoded list of five entries and position 2, the third
        // entry becomes current.
        if (extras != null) {
            this.position = extras.getInt("position", 0);
            ArrayList<MediaFile> arrayList = (ArrayList) new Gson().fromJson(extras.getString("list_as_string"), new TypeToken<ArrayList<MediaFile>>() {
            }.getType());
            this.mediaList = arrayList;
            AppData.currentItem = arrayList.get(this.position);
        }
        AudioManager manager = (AudioManager) getSystemService("audio");
        this.audioManager = manager;
        // This first focus request passes raw stream and duration codes and ignores the result;
        // preparePlayer asks again through requestAudioFocus before starting.
        manager.requestAudioFocus(this, 3, 2);
        registerReceiver(this.noisyReceiver, this.noisyFilter);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppOpenManagerNew.playerActive = false;
                WpDPlayerActivity.this.finish();
            }
        });
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle2 = new Bundle();
        // Logs the screen event with an empty parameter bundle.
        this.firebaseAnalytics.logEvent("wpd_activity", bundle2);
        preparePlayer();
        this.pauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SimpleExoPlayer currentPlayer = WpDPlayerActivity.this.player;
                if (currentPlayer != null) {
                    currentPlayer.setPlayWhenReady(false);
                }
            }
        });
        // Playback resumes only if audio focus is granted again, so a refused request leaves it
        // paused.
        this.playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WpDPlayerActivity activity = WpDPlayerActivity.this;
                if (activity.player != null && activity.requestAudioFocus()) {
                    WpDPlayerActivity.this.player.setPlayWhenReady(true);
                }
            }
        });
        this.shareMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WpDPlayerActivity activity = WpDPlayerActivity.this;
                activity.sharePath = String.valueOf(AppData.currentItem.path);
                try {
                    // Pausing and making exo_play unclickable keeps the video still while the
                    // chooser is open; onResume makes it clickable again.
                    activity.playerView.findViewById(R.id.exo_play).setClickable(false);
                    WpDPlayerActivity.this.playerView.hideController();
                    WpDPlayerActivity.this.player.setPlayWhenReady(false);
                    if (Build.VERSION.SDK_INT >= 24) {
                        activity.shareUri = FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authority), new File(WpDPlayerActivity.this.sharePath));
                    } else {
                        activity.shareUri = Uri.fromFile(new File(activity.sharePath).getAbsoluteFile());
                    }
                    Intent intent = new Intent("android.intent.action.SEND");
                    // The read grant lets the receiving app open the FileProvider content URI.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(WpDPlayerActivity.this.shareUri, "video/*");
                    intent.putExtra("android.intent.extra.SUBJECT", WpDPlayerActivity.this.getResources().getString(R.string.app_name));
                    intent.putExtra("android.intent.extra.TEXT", "Download this fast video downloader Free Now !\n\nhttps://play.google.com/store/apps/details?id=" + WpDPlayerActivity.this.getPackageName());
                    intent.putExtra("android.intent.extra.STREAM", WpDPlayerActivity.this.shareUri);
                    // The chooser opens only if some app handles SEND; otherwise the click does
                    // nothing. Exceptions, such as FileProvider refusing the path, are caught and
                    // printed.
                    if (intent.resolveActivity(WpDPlayerActivity.this.getPackageManager()) != null) {
                        WpDPlayerActivity.this.startActivity(Intent.createChooser(intent, "Choose from the list to continue.."));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.previousButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WpDPlayerActivity activity = WpDPlayerActivity.this;
                // Nothing happens on the first entry. The loop counter and position fall together
                // once per pass, so mediaList.get never sees an index below 0.
                if (activity.position > 0) {
                    int playing = activity.position;
                    activity.position--;
                    // Step back to the nearest video that isn't the one played last.
                    for (int i = WpDPlayerActivity.this.position; i >= 0; i--) {
                        MediaFile lastItem = AppData.lastPlayedItem;
                        if (lastItem != null) {
                            WpDPlayerActivity.this.lastPlayedPath = lastItem.path;
                        } else {
                            WpDPlayerActivity.this.lastPlayedPath = "";
                        }
                        AppData.currentItem = activity.mediaList.get(activity.position);
                        String itemPath = AppData.currentItem.path;
                        // Only entries whose path contains ".mp4" anywhere are playable; any other
                        // entry is skipped.
                        if (itemPath.contains(".mp4")) {
                            // A path equal to the one played last is also skipped. For example,
                            // take [a.mp4, b.jpg, c.mp4] at position 2 with c.mp4 last played:
                            // b.jpg is skipped, then a.mp4 plays.
                            if (!WpDPlayerActivity.this.lastPlayedPath.equals(itemPath)) {
                                AppData.lastPlayedItem = AppData.currentItem;
                                SimpleExoPlayer currentPlayer = activity.player;
                                if (currentPlayer != null) {
                                    // The old player is detached and released before preparePlayer
                                    // overwrites the field with a new one.
                                    currentPlayer.removeListener(activity);
                                    activity.player.release();
                                }
                                WpDPlayerActivity.this.preparePlayer();
                                return;
                            } else {
                                activity.position--;
                            }
                        } else {
                            activity.position--;
                        }
                    }
                    // No other video behind: stay on the entry that plays now.
                    activity.position = playing;
                    AppData.currentItem = activity.mediaList.get(playing);
                }
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WpDPlayerActivity activity = WpDPlayerActivity.this;
                // Nothing happens on the last index. mediaList must already have been decoded from
                // the extras here.
                if (activity.position < activity.mediaList.size() - 1) {
                    int playing = activity.position;
                    activity.position++;
                    // Step forward to the nearest video that isn't the one played last.
                    for (int i = WpDPlayerActivity.this.position; i < WpDPlayerActivity.this.mediaList.size(); i++) {
                        MediaFile lastItem = AppData.lastPlayedItem;
                        if (lastItem != null) {
                            WpDPlayerActivity.this.lastPlayedPath = lastItem.path;
                        } else {
                            WpDPlayerActivity.this.lastPlayedPath = "";
                        }
                        AppData.currentItem = activity.mediaList.get(activity.position);
                        String itemPath = AppData.currentItem.path;
                        // Entries are judged the same way as in the previous scan: the path must
                        // contain ".mp4" and must differ from the last played path.
                        if (itemPath.contains(".mp4")) {
                            if (!WpDPlayerActivity.this.lastPlayedPath.equals(itemPath)) {
                                AppData.lastPlayedItem = AppData.currentItem;
                                SimpleExoPlayer currentPlayer = activity.player;
                                if (currentPlayer != null) {
                                    currentPlayer.removeListener(activity);
                                    activity.player.release();
                                }
                                WpDPlayerActivity.this.preparePlayer();
                                return;
                            } else {
                                activity.position++;
                            }
                        } else {
                            activity.position++;
                        }
                    }
                    // No other video ahead: stay on the entry that plays now.
                    activity.position = playing;
                    AppData.currentItem = activity.mediaList.get(playing);
                }
            }
        });
    }

    public void onPause() {
        super.onPause();
        SimpleExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            // Only playWhenReady is cleared, so the player keeps its prepared source and its
            // position.
            currentPlayer.setPlayWhenReady(false);
            this.player.getPlaybackState();
        }
    }

    public void onRestart() {
        super.onRestart();
    }

    public void onResume() {
        super.onResume();
        ((AudioManager) getSystemService("audio")).requestAudioFocus((AudioManager.OnAudioFocusChangeListener) null, 3, 2);
        // Re-enables the play control that the share handler made unclickable before opening the
        // chooser.
        this.playerView.findViewById(R.id.exo_play).setClickable(true);
        SimpleExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            // Playback restarts on every resume when a player exists, whatever state it was paused
            // in.
            currentPlayer.setPlayWhenReady(true);
            this.player.getPlaybackState();
        }
    }

    public void onStop() {
        super.onStop();
        // Hides the controls and pauses when the screen is no longer visible.
        this.playerView.hideController();
        this.player.setPlayWhenReady(false);
    }

    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        SimpleExoPlayer currentPlayer;
        // When a video ends, the player seeks back to the start of the same window and pauses, so
        // pressing play replays it from the beginning.
        if (state == Player.STATE_ENDED && (currentPlayer = this.player) != null) {
            currentPlayer.seekTo(currentPlayer.getCurrentWindowIndex(), 0L);
            this.player.setPlayWhenReady(false);
        }
    }

    /**
     * Android focus codes: -3 is LOSS_TRANSIENT_CAN_DUCK, -2 is LOSS_TRANSIENT, -1 is LOSS and 1
     * is GAIN. Only a -2 arriving while getPlayWhenReady() is true sets resumeOnFocusGain.
     */
    public void onAudioFocusChange(int focusChange) {
        // Ducking lowers the volume to 0.2 instead of pausing; a later gain restores 1.0 if
        // playback is still wanted.
        if (focusChange == -3) {
            SimpleExoPlayer currentPlayer = this.player;
            if (currentPlayer != null) {
                currentPlayer.setVolume(0.2f);
            }
        } else if (focusChange != -2) {
            // A permanent loss gives focus up, forgets any pending resume and pauses.
            if (focusChange == -1) {
                this.audioManager.abandonAudioFocus(this);
                this.resumeOnFocusGain = false;
                SimpleExoPlayer currentPlayer = this.player;
                if (currentPlayer != null) {
                    currentPlayer.setPlayWhenReady(false);
                }
            } else if (focusChange == 1) {
                // Resumes only when a transient loss paused playback, and asks for focus again
                // before starting. If playback was never paused, it just restores full volume
                // after ducking.
                if (this.resumeOnFocusGain && !this.player.getPlayWhenReady()) {
                    if (this.player != null && requestAudioFocus()) {
                        this.player.setPlayWhenReady(true);
                    }
                } else if (this.player.getPlayWhenReady()) {
                    SimpleExoPlayer currentPlayer = this.player;
                    if (currentPlayer != null) {
                        currentPlayer.setVolume(1.0f);
                    }
                }
                // Cleared on every gain, so a single transient loss can cause at most one
                // automatic resume.
                this.resumeOnFocusGain = false;
            }
        } else if (this.player.getPlayWhenReady()) {
            // Remembers that playback was running, so the matching gain restarts it.
            this.resumeOnFocusGain = true;
            SimpleExoPlayer currentPlayer = this.player;
            if (currentPlayer != null) {
                currentPlayer.setPlayWhenReady(false);
            }
        }
    }

    public void onBackPressed() {
        // playerActive is cleared here and by the on-screen back button, not in onDestroy.
        super.onBackPressed();
        AppOpenManagerNew.playerActive = false;
    }

    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate, then frees the current player and gives up audio
        // focus.
        unregisterReceiver(this.noisyReceiver);
        this.player.release();
        this.audioManager.abandonAudioFocus(this);
    }
}
