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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import c.b.c.j_2;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welravo.instafb.downloader.model.MediaFile;

import d.d.b.b.e1.f_2;
import d.d.b.b.h1.c0;
import d.d.b.b.h1.p;
import d.d.b.b.j1.h_2;
import d.d.b.b.l1.q;
import d.d.b.b.m1.a0;
import d.d.b.b.n0;
import d.d.b.b.p0;
import d.d.b.b.q0;
import d.d.b.b.s;
import d.d.b.b.w0;
import d.d.b.b.x0;

import java.io.File;
import java.util.ArrayList;

/**
 * Plays one entry of a list passed in as JSON extras. position indexes mediaList, and
 * AppData.currentItem holds the entry at that index. preparePlayer always reads the item from
 * currentItem.
 */
public class WpDPlayerActivity extends j_2 implements q0.a, AudioManager.OnAudioFocusChangeListener {
    public Uri shareUri;
    public PlayerView playerView;
    public TextView titleView;
    public FirebaseAnalytics firebaseAnalytics;
    public String lastPlayedPath;
    public Uri videoUri;
    public AudioManager audioManager;
    public ImageView pauseButton;
    public ImageView playButton;
    public ImageView backButton;
    public q dataSourceFactory;
    public d.d.b.b.j1.c_2 trackSelector;
    public w0 player;
    public String sharePath;
    public int position;
    public ArrayList<MediaFile> mediaList;
    public LinearLayout shareMenu;
    public ImageView previousButton;
    public ImageView nextButton;
    public boolean resumeOnFocusGain = false;
    public final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("android.media.AUDIO_BECOMING_NOISY") && WpDPlayerActivity.this.player.m()) {
                w0 currentPlayer = WpDPlayerActivity.this.player;
                if (currentPlayer != null) {
                    currentPlayer.b(false);
                }
            }
        }
    };
    public IntentFilter noisyFilter = new IntentFilter("android.media.AUDIO_BECOMING_NOISY");

    /**
     * Each of these callbacks passes its arguments unchanged to the matching static helper on p0.
     * Only f below has handling of its own.
     */
    public void B(c0 groups, h_2 selections) {
        p0.k(this, groups, selections);
    }

    public void E(boolean z) {
        p0.i(this, z);
    }

    public void G(n0 params) {
        p0.c(this, params);
    }

    public void K(boolean z) {
        p0.a(this, z);
    }

    public void c() {
        p0.h(this);
    }

    public void e(int i) {
        p0.d(this, i);
    }

    public void g(boolean z) {
        p0.b(this, z);
    }

    public void i(int i) {
        p0.f(this, i);
    }

    public void n(int i) {
        p0.g(this, i);
    }

    public void o(d.d.b.b.a0 error) {
        p0.e(this, error);
    }

    public void s(x0 timeline, int i) {
        p0.j(this, timeline, i);
    }

    static {
        new ArrayList();
    }

    // Builds a new player for the current item and starts it once audio focus is granted.
    public final void preparePlayer() {
        this.titleView.setText(AppData.currentItem.title);
        // String.valueOf turns a null path into the text "null" instead of throwing.
        String path = String.valueOf(AppData.currentItem.path);
        if (Build.VERSION.SDK_INT >= 24) {
            this.videoUri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), new File(path));
        } else {
            this.videoUri = Uri.fromFile(new File(path).getAbsoluteFile());
        }
        this.dataSourceFactory = new q(this, a0.o(this, getResources().getString(R.string.app_name)));
        d.d.b.b.j1.c_2 selector = new d.d.b.b.j1.c_2(new d.d.b.b.j1.a.d_2());
        this.trackSelector = selector;
        w0 newPlayer = c.p.a.C(this, selector);
        this.player = newPlayer;
        p mediaSource = new p(this.videoUri, this.dataSourceFactory, new f_2(), null, null);
        this.playerView.setPlayer(this.player);
        this.player.K(mediaSource);
        // Playback is started only when the focus request returns AUDIOFOCUS_REQUEST_GRANTED.
        if (this.player != null && requestAudioFocus()) {
            this.player.b(true);
        }
        this.player.V();
        // addIfAbsent adds the listener only when an equal entry is not already in the list.
        this.player.c.h.addIfAbsent(new s.a(this));
    }

    public boolean requestAudioFocus() {
        // 3 is STREAM_MUSIC and 1 is AUDIOFOCUS_GAIN. The method returns true only for a result of
        // 1, which is REQUEST_GRANTED.
        return this.audioManager.requestAudioFocus(this, 3, 1) == 1;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 128 is FLAG_KEEP_SCREEN_ON, so the screen stays on while this activity is shown.
        getWindow().addFlags(128);
        setContentView(R.layout.dvideo_player_item);
        getWindow().setStatusBarColor(c.j.c.a.b(this, R.color.statusbar_color_black));
        View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= 26) {
            // -17 is ~0x10, which clears SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR. Below, -8193 is
            // ~0x2000, which clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. Bar icons then draw light
            // against the black bars.
            getWindow().getDecorView().setSystemUiVisibility(decorView.getSystemUiVisibility() & -17);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & -8193);
        }
        getWindow().setNavigationBarColor(c.j.c.a.b(this, R.color.statusbar_color_black));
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
        if (extras != null) {
            // position defaults to 0 and must be a valid index into the decoded list. currentItem
            // has to be set here before preparePlayer runs further down.
            this.position = extras.getInt("position", 0);
            ArrayList<MediaFile> arrayList = (ArrayList) new Gson().fromJson(extras.getString("list_as_string"), new TypeToken<ArrayList<MediaFile>>() {
            }.getType());
            this.mediaList = arrayList;
            AppData.currentItem = arrayList.get(this.position);
        }
        AudioManager manager = (AudioManager) getSystemService("audio");
        this.audioManager = manager;
        // 2 is AUDIOFOCUS_GAIN_TRANSIENT. audioManager must be assigned before preparePlayer,
        // which calls requestAudioFocus.
        manager.requestAudioFocus(this, 3, 2);
        registerReceiver(this.noisyReceiver, this.noisyFilter);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WpDPlayerActivity.this.finish();
            }
        });
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle2 = new Bundle();
        this.firebaseAnalytics.logEvent("wpd_activity", bundle2);
        preparePlayer();
        this.pauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                w0 currentPlayer = WpDPlayerActivity.this.player;
                if (currentPlayer != null) {
                    currentPlayer.b(false);
                }
            }
        });
        this.playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WpDPlayerActivity activity = WpDPlayerActivity.this;
                if (activity.player != null && activity.requestAudioFocus()) {
                    WpDPlayerActivity.this.player.b(true);
                }
            }
        });
        this.shareMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WpDPlayerActivity activity = WpDPlayerActivity.this;
                // The path is read when the click happens, so the share covers whichever item is
                // current at that moment.
                activity.sharePath = String.valueOf(AppData.currentItem.path);
                try {
                    // The play control stays disabled while the chooser is open. onResume enables
                    // it again.
                    activity.playerView.findViewById(R.id.exo_play).setClickable(false);
                    WpDPlayerActivity.this.playerView.g();
                    WpDPlayerActivity.this.player.b(false);
                    if (Build.VERSION.SDK_INT >= 24) {
                        WpDPlayerActivity activity2 = WpDPlayerActivity.this;
                        activity2.shareUri = FileProvider.getUriForFile(activity2, activity2.getString(R.string.file_provider_authority), new File(WpDPlayerActivity.this.sharePath));
                    } else {
                        WpDPlayerActivity activity3 = WpDPlayerActivity.this;
                        activity3.shareUri = Uri.fromFile(new File(activity3.sharePath).getAbsoluteFile());
                    }
                    Intent intent = new Intent("android.intent.action.SEND");
                    // 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read the
                    // content URI.
                    intent.setFlags(1);
                    intent.setDataAndType(WpDPlayerActivity.this.shareUri, "video/*");
                    intent.putExtra("android.intent.extra.SUBJECT", WpDPlayerActivity.this.getResources().getString(R.string.app_name));
                    intent.putExtra("android.intent.extra.TEXT", "Download this fast video downloader Free Now !\n\nhttps://play.google.com/store/apps/details?id=" + WpDPlayerActivity.this.getPackageName());
                    intent.putExtra("android.intent.extra.STREAM", WpDPlayerActivity.this.shareUri);
                    // Without this check, startActivity would throw ActivityNotFoundException when
                    // no app handles SEND.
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
                // Example: from position 3, if index 2 is not an .mp4 and index 1 is an .mp4 other
                // than the last played path, playback moves to index 1. i and position decrease
                // together, so each pass examines mediaList at position.
                if (activity.position > 0) {
                    activity.position--;
                    // Step back to the nearest video that isn't the one played last.
                    for (int i = WpDPlayerActivity.this.position; i >= 0; i--) {
                        MediaFile lastItem = AppData.lastPlayedItem;
                        if (lastItem != null) {
                            WpDPlayerActivity.this.lastPlayedPath = lastItem.path;
                        } else {
                            WpDPlayerActivity.this.lastPlayedPath = "";
                        }
                        WpDPlayerActivity activity2 = WpDPlayerActivity.this;
                        AppData.currentItem = activity2.mediaList.get(activity2.position);
                        String itemPath = AppData.currentItem.path;
                        if (itemPath.contains(".mp4")) {
                            if (!WpDPlayerActivity.this.lastPlayedPath.equals(itemPath)) {
                                // The chosen item is recorded before the player is rebuilt, and
                                // the next skip compares against it.
                                AppData.lastPlayedItem = AppData.currentItem;
                                WpDPlayerActivity activity3 = WpDPlayerActivity.this;
                                w0 currentPlayer = activity3.player;
                                if (currentPlayer != null) {
                                    // The old player is handled here, before preparePlayer
                                    // overwrites the field. After that point this class holds no
                                    // reference to it.
                                    currentPlayer.V();
                                    currentPlayer.c.A(activity3);
                                    activity3.player.L();
                                }
                                WpDPlayerActivity.this.preparePlayer();
                                return;
                            } else {
                                WpDPlayerActivity activity4 = WpDPlayerActivity.this;
                                activity4.position--;
                            }
                        } else {
                            WpDPlayerActivity activity5 = WpDPlayerActivity.this;
                            activity5.position--;
                        }
                    }
                }
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WpDPlayerActivity activity = WpDPlayerActivity.this;
                // This bound keeps the first increment inside the list. The loop then stops at
                // size().
                if (activity.position < activity.mediaList.size() - 1) {
                    WpDPlayerActivity activity2 = WpDPlayerActivity.this;
                    activity2.position++;
                    // Step forward to the nearest video that isn't the one played last.
                    for (int i = WpDPlayerActivity.this.position; i < WpDPlayerActivity.this.mediaList.size(); i++) {
                        MediaFile lastItem = AppData.lastPlayedItem;
                        if (lastItem != null) {
                            WpDPlayerActivity.this.lastPlayedPath = lastItem.path;
                        } else {
                            WpDPlayerActivity.this.lastPlayedPath = "";
                        }
                        WpDPlayerActivity activity3 = WpDPlayerActivity.this;
                        AppData.currentItem = activity3.mediaList.get(activity3.position);
                        String itemPath = AppData.currentItem.path;
                        if (itemPath.contains(".mp4")) {
                            if (!WpDPlayerActivity.this.lastPlayedPath.equals(itemPath)) {
                                // The chosen item is recorded before the player is rebuilt, and
                                // the next skip compares against it.
                                AppData.lastPlayedItem = AppData.currentItem;
                                WpDPlayerActivity activity4 = WpDPlayerActivity.this;
                                w0 currentPlayer = activity4.player;
                                if (currentPlayer != null) {
                                    currentPlayer.V();
                                    currentPlayer.c.A(activity4);
                                    activity4.player.L();
                                }
                                WpDPlayerActivity.this.preparePlayer();
                                return;
                            } else {
                                WpDPlayerActivity activity5 = WpDPlayerActivity.this;
                                activity5.position++;
                            }
                        } else {
                            WpDPlayerActivity activity6 = WpDPlayerActivity.this;
                            activity6.position++;
                        }
                    }
                }
            }
        });
    }

    public void onPause() {
        super.onPause();
        w0 currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.b(false);
            this.player.k();
            // Always throws a NullPointerException, which is only logged.
            try {
                throw null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onRestart() {
        super.onRestart();
    }

    public void onResume() {
        super.onResume();
        ((AudioManager) getSystemService("audio")).requestAudioFocus((AudioManager.OnAudioFocusChangeListener) null, 3, 2);
        this.playerView.findViewById(R.id.exo_play).setClickable(true);
        w0 currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.b(true);
            this.player.k();
            // Always throws a NullPointerException, which is only logged.
            try {
                throw null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onStop() {
        super.onStop();
        this.playerView.g();
        this.player.b(false);
    }

    /**
     * Only state 4 is handled. Every other state passes through without action.
     */
    public void f(boolean z, int state) {
        w0 currentPlayer;
        if (state == 4 && (currentPlayer = this.player) != null) {
            currentPlayer.g(currentPlayer.C(), 0L);
            this.player.b(false);
        }
    }

    /**
     * Android focus codes: -3 is LOSS_TRANSIENT_CAN_DUCK, -2 is LOSS_TRANSIENT, -1 is LOSS and 1
     * is GAIN. Only a -2 arriving while m() is true sets resumeOnFocusGain.
     */
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == -3) {
            w0 currentPlayer = this.player;
            if (currentPlayer != null) {
                currentPlayer.T(0.2f);
            }
        } else if (focusChange != -2) {
            if (focusChange == -1) {
                // A permanent loss gives focus back and clears the flag, so a later gain does not
                // restart playback.
                this.audioManager.abandonAudioFocus(this);
                this.resumeOnFocusGain = false;
                w0 currentPlayer2 = this.player;
                if (currentPlayer2 != null) {
                    currentPlayer2.b(false);
                }
            } else if (focusChange == 1) {
                if (this.resumeOnFocusGain && !this.player.m()) {
                    if (this.player != null && requestAudioFocus()) {
                        this.player.b(true);
                    }
                } else if (this.player.m()) {
                    w0 currentPlayer3 = this.player;
                    if (currentPlayer3 != null) {
                        currentPlayer3.T(1.0f);
                    }
                }
                // The flag is cleared on every gain, so one transient loss leads to at most one
                // automatic resume.
                this.resumeOnFocusGain = false;
            }
        } else if (this.player.m()) {
            this.resumeOnFocusGain = true;
            w0 currentPlayer4 = this.player;
            if (currentPlayer4 != null) {
                currentPlayer4.b(false);
            }
        }
    }

    public void onBackPressed() {
        // super is not called here, so the back key does not run the default finish. playerActive
        // is cleared only here, not in onDestroy.
        p.a();
        AppOpenManagerNew.playerActive = false;
    }

    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registerReceiver call in onCreate. Unregistering a receiver that was
        // never registered throws IllegalArgumentException, so the two calls must stay together.
        unregisterReceiver(this.noisyReceiver);
    }
}
