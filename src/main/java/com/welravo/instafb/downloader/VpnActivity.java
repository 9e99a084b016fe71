/*
 * Runs a VPN connect screen in which a switch button starts or stops an OpenVPN tunnel. The server
 * comes from the shared DownloadUtils.serverList or from a country picker, and the choice is saved
 * as JSON in default shared preferences under "MyObject". Connecting first checks the network and
 * asks for VPN permission through VpnService.prepare. It then reads a cached per-country .ovpn
 * file, or schedules VpnConfigDownloader when that file is missing, and starts the tunnel. State
 * broadcasts update the status text, animations and the connected flag, and a handler redraws the
 * elapsed time once a second while connected. Disconnecting saves time and traffic totals, and the
 * screen also loads native ads in its header and in an exit dialog.
 */
package com.welravo.instafb.downloader;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.skyfishjy.library.RippleBackground;
import com.welravo.instafb.downloader.data.IPLocation;
import com.welravo.instafb.downloader.data.ServerModel;

import com.google.gson.Gson;
import app.core.TopNativeAdListener;
import app.core.VpnClickListener;
import app.core.DownloadUtils;
import app.core.IpLookupTask;
import app.core.ServerLoadTask;
import app.core.InterstitialAdManager;
import app.core.VpnStartTask;
import app.core.VpnConfigDownloader;
import app.core.VpnDismissListener;
import app.core.VpnExitListener;
import app.core.NativeAdLoadedListener;
import app.core.RateClickListener;

import de.blinkt.openvpn.OpenVpnApi;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.OpenVPNThread;


import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class VpnActivity extends AppCompatActivity implements IpLookupTask.IpLookupCallback {

    public OpenVPNThread vpnThread;

    /**
     * Set to true by loadConfigAndConnect before the tunnel reports CONNECTED, and cleared by
     * disconnectVpn and the DISCONNECTED state. It decides which branch toggleVpn takes, and it
     * stops the timer from rescheduling itself.
     */
    public OpenVPNService vpnService;
    public boolean connected;
    public boolean pendingRequest;
    public ImageView menuIcon;
    public LinearLayout videoDownloadLayout;
    public DrawerLayout drawerLayout;
    public LinearLayout videoDownloaderLayout;
    public LinearLayout shareLayout;
    public LinearLayout rateLayout;
    public LinearLayout privacyLayout;
    public NavigationView navigationView;
    /**
     * The server in use. When empty it defaults to the first entry of DownloadUtils.serverList,
     * and on each CONNECTED state it is replaced by the copy saved under "MyObject". connectVpn
     * and loadConfigAndConnect read its country name to build the cache file name.
     */
    public ServerModel serverModel;
    public ImageView selectCountryIcon;

    public RippleBackground rippleBackground;
    public TextView statusText;
    public TextView countryNameText;
    public ImageView switchButton;
    public TextView durationText;
    public Handler uiHandler;

    public Animation rotateAnimation;
    /**
     * Screen height in pixels. Both spacers are sized to a fifth of it.
     */
    public static int screenHeight;

    public Space spacer;
    public Dialog disconnectDialog;
    /**
     * When this is true while connected, toggleVpn asks for confirmation before disconnecting;
     * when false, it disconnects at once. It is cleared after a confirmed disconnect and on each
     * completed connect.
     */
    public boolean disconnectRequested;

    /**
     * Set when a tunnel start is requested and consumed by the first CONNECTED state. The one-time
     * success work (toast, start timestamp, status prefs, jump to MainActivity) therefore does not
     * repeat on later CONNECTED reports.
     */
    public boolean connectPending;
    /**
     * Duration text captured just before the display is reset on disconnect. It is saved by
     * saveStats and passed to the disconnect screen.
     */
    public String totalTime;
    /**
     * Latest cumulative byte counts taken from the state broadcasts, used by saveStats.
     */
    public long downloadBytes;
    public long uploadBytes;
    public FrameLayout adPlaceholder;
    public CardView adCard;
    /**
     * One flag shared by both ad loaders. Across the header ad and the exit ad together, only one
     * retry with the backup unit is ever made.
     */
    public boolean adLoadRetried;
    public NativeAd nativeAd;
    public NativeAd nativeAd2;
    public FrameLayout exitAdLayout;
    public FrameLayout exitAdPlaceholder;
    public CardView exitAdCard;
    /**
     * Static flag set in onPause and cleared in onResume unless the exit dialog is still showing.
     * MainActivityRunnable checks it, so the jump after connecting is skipped while the screen is
     * paused or the exit dialog is up.
     */
    public static boolean isPaused;
    public Dialog exitDialog;

    public FirebaseAnalytics firebaseAnalytics;

    // Receives connection state and traffic updates from the VPN service.
    public BroadcastReceiver vpnStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The state and traffic parts each have their own try block, so an exception while
                // updating the UI does not stop the byte counters from being stored.
                onVpnStateChanged(intent.getStringExtra("state"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                intent.getStringExtra("duration");
                intent.getStringExtra("lastPacketReceive");
                intent.getStringExtra("byteIn");
                intent.getStringExtra("byteOut");
                // Missing extras read as 0. The values are cumulative totals, so each broadcast
                // overwrites the fields rather than adding to them.
                long downloaded = intent.getLongExtra("myDown", 0L);
                long uploaded = intent.getLongExtra("myUpload", 0L);
                uploadBytes = uploaded;
                downloadBytes = downloaded;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The Handler is created without a Looper argument, so it binds to the thread that builds the
     * activity, and TimerHandlerCallback handles every message it receives.
     */
    public VpnActivity() {
        this.vpnThread = new OpenVPNThread();
        this.vpnService = new OpenVPNService();
        this.connected = false;
        this.pendingRequest = false;
        this.uiHandler = new Handler(new TimerHandlerCallback());
        this.disconnectRequested = false;
        this.connectPending = false;
        this.adLoadRetried = false;
    }

    /**
     * Divides by 1024 step by step and returns the largest unit whose value is strictly above 1,
     * with one decimal. For example, 1,572,864 bytes gives 1536 KB and 1.5 MB, so the result is
     * "1.5 MB". Because the test is strict, exactly 1024 bytes gives 1.0 KB, which fails the test
     * and prints "1024.0 Bytes". Zero and negative values fall through to Bytes.
     */
    public static String formatBytes(long bytes) {
        double byteCount = (double) bytes;
        double kilobytes = byteCount / 1024.0d;
        double megabytes = kilobytes / 1024.0d;
        double gigabytes = megabytes / 1024.0d;
        double terabytes = gigabytes / 1024.0d;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (terabytes > 1.0d) {
            return decimalFormat.format(terabytes).concat(" TB");
        }
        if (gigabytes > 1.0d) {
            return decimalFormat.format(gigabytes).concat(" GB");
        }
        if (megabytes > 1.0d) {
            return decimalFormat.format(megabytes).concat(" MB");
        }
        if (kilobytes > 1.0d) {
            return decimalFormat.format(kilobytes).concat(" KB");
        }
        return decimalFormat.format(byteCount).concat(" Bytes");
    }

    /**
     * Stores the device id, the last session duration, and the combined, download and upload
     * totals as already formatted strings. commit writes synchronously, so the values are stored
     * before disconnectVpn runs in the confirm handler.
     */
    public void saveStats() {
        String totalTime = this.totalTime;
        String androidId = Settings.Secure.getString(getContentResolver(), "android_id");
        String formatBytes = formatBytes(this.downloadBytes + this.uploadBytes);
        String formatBytes2 = formatBytes(this.downloadBytes);
        String formatBytes3 = formatBytes(this.uploadBytes);
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        edit.putString("deviceid", androidId);
        edit.putString("total_time", totalTime);
        edit.putString("total_data_usage", formatBytes);
        edit.putString("UploadData", formatBytes3);
        edit.putString("DownloadData", formatBytes2);
        edit.commit();
    }

    /**
     * Requests one native ad for the header, with loaded ads handed to TopNativeAdListener. On the
     * first failure anywhere it retries once with DownloadUtils.nativeAdUnitBackup.
     */
    public final void loadTopNativeAd(String adUnitId) {
        AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);
        builder.forNativeAd(new TopNativeAdListener(this))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        loadAdError.getMessage();
                        if (!adLoadRetried) {
                            adLoadRetried = true;
                            loadTopNativeAd(DownloadUtils.nativeAdUnitBackup);
                        }
                        // This runs on every failure, including the first one while the retry is
                        // still in flight. It shows adCard and hides adPlaceholder.
                        adCard.setVisibility(View.VISIBLE);
                        adPlaceholder.setVisibility(View.GONE);

                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
    /**
     * Mirrors loadTopNativeAd for the exit dialog, using NativeAdLoadedListener. It shares
     * adLoadRetried with the header loader, so whichever fails first uses up the only retry.
     */
    public final void loadBottomNativeAd(String adUnitId) {
        AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);
        builder.forNativeAd(new NativeAdLoadedListener(this))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        loadAdError.getMessage();
                        if (!adLoadRetried) {
                            adLoadRetried = true;
                            loadBottomNativeAd(DownloadUtils.nativeAdUnitBackup);
                        }
                        // On each failure, shows the exit dialog's card and hides its placeholder.
                        exitAdCard.setVisibility(View.VISIBLE);
                        exitAdPlaceholder.setVisibility(View.GONE);

                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * When disconnected, connecting needs network, VPN permission and a server. Each tap moves one
     * step forward: request permission, pick a default server, or load the server list. When
     * connected, it either shows a confirmation dialog or disconnects directly, depending on
     * disconnectRequested.
     */
    public final void toggleVpn() {
        if (!this.connected) {
            if (DownloadUtils.isNetworkAvailable(this)) {
                // The animations start before the permission check. They are stopped later by a
                // state change such as CONNECTED, DISCONNECTED or NONETWORK.
                this.switchButton.startAnimation(this.rotateAnimation);
                this.rippleBackground.startRippleAnimation();
                Intent prepare = VpnService.prepare(this);
                if (prepare != null) {
                    // Request code 1 continues in onActivityResult, which calls connectVpn once
                    // the user grants permission.
                    startActivityForResult(prepare, 1);
                } else if (this.serverModel != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            VpnActivity.connectVpn(VpnActivity.this);
                        }
                    });
                } else if (this.serverModel == null && DownloadUtils.serverList != null && !DownloadUtils.serverList.isEmpty()) {
                    // This only selects and saves the first listed server and does not connect, so
                    // another tap is needed to start the tunnel.
                    this.serverModel = (ServerModel) DownloadUtils.serverList.get(0);
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    edit.putString("MyObject", new Gson().toJson(this.serverModel));
                    edit.commit();
                } else {
                    // Marks a load as running and starts ServerLoadTask. The handler installed in
                    // onResume calls toggleVpn again when it receives message 2.
                    DownloadUtils.isRunning = true;
                    new ServerLoadTask(this).execute();
                }
            } else {
                Toast.makeText(this, "No internet connection !!", Toast.LENGTH_SHORT).show();
            }
        } else if (this.disconnectRequested) {
            // A new dialog is built on every tap. Because it is not cancelable, only its two
            // buttons close it.
            this.disconnectDialog = new Dialog(this);
            this.disconnectDialog.setContentView(R.layout.dialog_delete);
            this.disconnectDialog.getWindow().setGravity(Gravity.CENTER);
            this.disconnectDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.disconnectDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.disconnectDialog.setCancelable(false);
            TextView textView = (TextView) this.disconnectDialog.findViewById(R.id.tv_neutral);
            TextView textView2 = (TextView) this.disconnectDialog.findViewById(R.id.tv_positive);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    disconnectDialog.dismiss();
                }
            });
            textView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    disconnectDialog.dismiss();
                    try {
                        // The duration is captured before it is reset to zeros below, and
                        // saveStats runs before the tunnel is torn down, so the saved figures
                        // reflect the session that is ending.
                        totalTime = durationText.getText().toString();
                        String interstitialAdUnit = DownloadUtils.interstitialAdUnit;
                        Toast.makeText(VpnActivity.this, "VPN Disconnect Successfully", Toast.LENGTH_SHORT).show();
                        saveStats();
                        disconnectVpn();
                        durationText.setText("00:00:00");
                        if (disconnectRequested) {
                            disconnectRequested = false;
                            // After 500 ms, DisconnectRunnable opens the summary screen with the
                            // captured duration.
                            new Handler().postDelayed(new DisconnectRunnable(), 500L);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                        e.printStackTrace();
                    }
                }
            });
            this.disconnectDialog.setCancelable(false);
            Dialog disconnect_dialog = this.disconnectDialog;
            if (disconnect_dialog == null || !disconnect_dialog.isShowing()) {
                this.disconnectDialog.show();
            }
        } else if (disconnectVpn()) {
            Toast.makeText(this, "Disconnect Successfully!!", Toast.LENGTH_SHORT).show();
        }
    }

    // Handle OpenVPN state change events.
    public void onVpnStateChanged(String state) {
        // A null state is ignored. Known names map to codes 0 to 5; any other name keeps -1,
        // matches no branch below and leaves the UI unchanged.
        if (state != null) {
            int c = -1;
            switch (state) {
                case "CONNECTED":
                    c = 0;
                    break;
                case "RECONNECTING":
                    c = 1;
                    break;
                case "NONETWORK":
                    c = 2;
                    break;
                case "AUTH":
                    c = 3;
                    break;
                case "WAIT":
                    c = 4;
                    break;
                case "DISCONNECTED":
                    c = 5;
                    break;
                default:
                    break;
            }
            // The nested checks handle, in order: 0 CONNECTED (the final else), 1 RECONNECTING, 2
            // NONETWORK, 3 AUTH, 4 WAIT and 5 DISCONNECTED.
            if (c != 0) {
                if (c != 1) {
                    if (c != 2) {
                        if (c != 3) {
                            if (c != 4) {
                                if (c == 5) {
                                    // DISCONNECTED makes the switch clickable again after
                                    // loadConfigAndConnect disabled it. It also clears connected,
                                    // which stops the timer, and resets the service status.
                                    this.countryNameText.setVisibility(View.GONE);
                                    this.switchButton.setClickable(true);
                                    this.switchButton.setSelected(false);
                                    this.rotateAnimation.cancel();
                                    this.rippleBackground.stopRippleAnimation();
                                    this.connected = false;
                                    OpenVPNService.setDefaultStatus();
                                    this.statusText.setText("Disconnected");
                                    DownloadUtils.serversLoaded = false;
                                }
                            } else {
                                // WAIT and AUTH keep or restart the connecting animations.
                                // RECONNECTING and NONETWORK stop them and show only text.
                                this.countryNameText.setVisibility(View.GONE);
                                this.rippleBackground.startRippleAnimation();
                                this.switchButton.startAnimation(this.rotateAnimation);
                                this.statusText.setText("Connecting..");
                            }
                        } else {
                            this.countryNameText.setVisibility(View.GONE);
                            this.rippleBackground.startRippleAnimation();
                            this.switchButton.startAnimation(this.rotateAnimation);
                            this.statusText.setText("Authenticating..");
                        }
                    } else {
                        this.countryNameText.setVisibility(View.GONE);
                        this.rippleBackground.stopRippleAnimation();
                        this.rotateAnimation.cancel();
                        this.statusText.setText("No Network");
                    }
                } else {
                    this.countryNameText.setVisibility(View.GONE);
                    this.rippleBackground.stopRippleAnimation();
                    this.rotateAnimation.cancel();
                    this.statusText.setText("Reconnecting..");
                }
            } else {
                // CONNECTED re-enables the switch, starts an IP lookup, and sends message 100 to
                // start the once-a-second duration updates.
                this.switchButton.setClickable(true);
                this.switchButton.setSelected(true);
                this.connected = true;
                this.rotateAnimation.cancel();
                this.rippleBackground.stopRippleAnimation();
                this.statusText.setText("Connected");
                new IpLookupTask(this).execute();
                uiHandler.sendEmptyMessage(100);
                // The server saved under "MyObject" replaces the in-memory one, so the label shows
                // the saved choice. If parsing yields null, the current serverModel is kept.
                String string = PreferenceManager.getDefaultSharedPreferences(this).getString("MyObject", "");
                ServerModel serverModel = new Gson().fromJson(string, ServerModel.class);
                if (serverModel != null) {
                    this.serverModel = serverModel;
                }
                try {
                    if (this.serverModel != null) {
                        // The shared server list is cut down to just the connected server.
                        DownloadUtils.serverList.clear();
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(this.serverModel);
                        DownloadUtils.serverList.addAll(arrayList);
                        String countryname = this.serverModel.getCountryname();
                        this.countryNameText.setVisibility(View.VISIBLE);
                        if (countryname != null && !countryname.isEmpty()) {
                            this.countryNameText.setText("  :  " + this.serverModel.getCountryname());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DownloadUtils.serversLoaded = false;
                if (this.connectPending) {
                    Toast.makeText(this, "Connected Successfully", Toast.LENGTH_SHORT).show();
                    long currentTimeMillis = System.currentTimeMillis();
                    // The start time goes both into memory and into prefs. TimerHandlerCallback
                    // reloads it from prefs whenever the in-memory value is 0, so the elapsed time
                    // can continue after a restart.
                    DownloadUtils.lastFetchTime = currentTimeMillis;
                    if (PreferenceManager.getDefaultSharedPreferences(this) != null) {
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("vpn_start_connect_time", currentTimeMillis).apply();
                    }
                    this.disconnectRequested = false;
                    this.connectPending = false;
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    edit.putString("status", "Success");
                    edit.putString("country", this.serverModel.getCountryname());
                    edit.commit();
                    // After 300 ms, MainActivityRunnable opens MainActivity unless the screen is
                    // paused.
                    new Handler().postDelayed(new MainActivityRunnable(), 300L);
                }
            }
        }
    }

    public final void loadConfigAndConnect() {
        // Reads <cacheDir>/<countryname>.ovpn line by line and rebuilds it with "\n" after each
        // line. A missing or unreadable file throws IOException, which is logged, and nothing
        // starts.
        try {
            File file = new File(getCacheDir() + "/" + this.serverModel.getCountryname() + ".ovpn");
            FileInputStream fileInputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String str = "";
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                str = str + line + "\n";
            }
            if (bufferedReader.readLine() == null) {
            }
            bufferedReader.close();
            String countryname = this.serverModel.getCountryname();
            String username = this.serverModel.getUsername();
            String password = this.serverModel.getPassword();
            // An empty config throws a RemoteException that is caught by the outer handler, so the
            // tunnel is not started and the UI stays unchanged.
            if (TextUtils.isEmpty(str)) {
                throw new RemoteException("config is empty");
            }
            try {
                OpenVpnApi.startVpn(this, str, countryname, username, password);

            } catch (RemoteException e3) {
                e3.printStackTrace();
                // If startVpn fails, the method returns before any flags change, so connected and
                // connectPending keep their old values.
                return;
            }
            this.statusText.setText("Connecting...");
            // Both flags are set before the service reports CONNECTED. The switch is made
            // unclickable below until a CONNECTED or DISCONNECTED state makes it clickable again.
            this.connected = true;
            this.connectPending = true;

            DownloadUtils.serversLoaded = true;
            String interstitialAdUnit = DownloadUtils.interstitialAdUnit;
            this.switchButton.setClickable(false);
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (RemoteException e4) {
            e4.printStackTrace();
        }
    }

    /**
     * Stops the tunnel through OpenVPNThread's static mService and mProcess. Any exception is
     * logged and returns false, leaving connected unchanged.
     */
    public boolean disconnectVpn() {
        try {
            OpenVPNThread.mService.openvpnStopped();
            OpenVPNThread.mProcess.destroy();
            this.connected = false;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled result, including a denied VPN permission, ends here without connecting.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 2) {
            // Request code 2 comes from the country picker and carries the chosen server as JSON
            // in "server". It is saved and the current tunnel is stopped before the new one
            // starts.
            ServerModel serverModel = new Gson().fromJson(intent.getStringExtra("server"), ServerModel.class);
            this.serverModel = serverModel;
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
            edit.putString("MyObject", new Gson().toJson(serverModel));
            edit.commit();
            disconnectVpn();
            File file = new File(getCacheDir() + "/" + this.serverModel.getCountryname() + ".ovpn");
            // With a cached config, toggleVpn runs the usual network and permission checks, and
            // takes its connect path because disconnectVpn has cleared connected.
            if (file.exists()) {
                toggleVpn();
            } else {
                Intent prepare = VpnService.prepare(this);
                if (prepare != null) {
                    this.serverModel.getCountryname();
                    startActivityForResult(prepare, 1);
                } else if (this.serverModel != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            VpnActivity.this.serverModel.getCountryname();
                            VpnActivity.connectVpn(VpnActivity.this);
                        }
                    });
                }
            }
        } else if (requestCode == 1) {
            // Request code 1 is the VPN permission dialog launched by toggleVpn. Once it is
            // granted, connecting continues with the current server.
            if (this.serverModel != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VpnActivity.connectVpn(VpnActivity.this);
                    }
                });
            }
        } else if (requestCode == -1) {
            Intent prepare2 = VpnService.prepare(this);
            if (prepare2 != null) {
                startActivityForResult(prepare2, 1);
            } else if (this.serverModel != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VpnActivity.connectVpn(VpnActivity.this);
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first, and back does nothing more.
        if (this.drawerLayout.isDrawerOpen(this.navigationView)) {
            this.drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        // Clears SplashOpenAds.appOpenAd and hands the exit dialog to InterstitialAdManager with
        // requestSource 2 before showing it. super is never called, so back never finishes the
        // activity directly; leaving goes through the dialog's buttons.
        SplashOpenAds.appOpenAd = null;
        Dialog exitDialog = this.exitDialog;
        InterstitialAdManager.requestSource = 2;
        InterstitialAdManager.progressDialog = exitDialog;
        if (exitDialog != null) {
            exitDialog.show();
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_vpn);

        SplashOpenAds.isSplashShown = true;

        // API 23 and later gets light status bar icons. On 26 and later the second call replaces
        // the flags with light status and navigation bar icons together.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            if (Build.VERSION.SDK_INT >= 26) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
        // Above API 23, the navigation bar is also given the status bar colour.
        if (Build.VERSION.SDK_INT > 23) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar_color));
        }



        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);

        menuIcon = (ImageView) findViewById(R.id.d_icon);
        shareLayout = (LinearLayout) findViewById(R.id.d_share_app);
        privacyLayout = (LinearLayout) findViewById(R.id.d_privacy);
        rateLayout = (LinearLayout) findViewById(R.id.d_rate);
        videoDownloadLayout = (LinearLayout) findViewById(R.id.dv_videodownload);
        rippleBackground = (RippleBackground) findViewById(R.id.ripple_effct);
        videoDownloaderLayout = (LinearLayout) findViewById(R.id.v_video_downloader);
        selectCountryIcon = (ImageView) findViewById(R.id.select_contry);
        statusText = (TextView) findViewById(R.id.logTv);
        countryNameText = (TextView) findViewById(R.id.set_cname);
        switchButton = (ImageView) findViewById(R.id.sWidgetSwitchBtn);
        durationText = (TextView) findViewById(R.id.tv_duration);


        // The spacer gets a fifth of the screen height; a 2000 px screen, for example, gives a 400
        // px spacer.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        spacer = (Space) findViewById(R.id.space);
        ViewGroup.LayoutParams layoutParams = spacer.getLayoutParams();
        layoutParams.height = screenHeight / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        spacer.setLayoutParams(layoutParams);

        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        adCard = findViewById(R.id.view1);
        // The header ad is requested only when there is a network connection.
        if (DownloadUtils.isNetworkAvailable(this)) {
            loadTopNativeAd(DownloadUtils.nativeAdUnit);
        }
        // The rotate animation is loaded once and reused by toggleVpn and onVpnStateChanged.
        rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.firstanimation);
        // The rotation runs until a state change cancels it.
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        // If no interstitial has been requested yet, one is loaded. Otherwise, if none has been
        // shown and hideAds is exactly "yes", one is shown now.
        if (!DownloadUtils.adRequested) {
            InterstitialAdManager.loadInterstitial(this);
        } else if (!DownloadUtils.adShown) {
            if (DownloadUtils.hideAds.matches("yes")) {
                InterstitialAdManager.showInterstitial(VpnActivity.this);
            }
        }
        AppOpenManagerNew.isShowingAd = false;
        // An AppOpenManagerNew is created only when none exists yet and App.instance is available.
        if (AppOpenManagerNew.instance == null) {
            if (App.instance != null) {
                new AppOpenManagerNew(App.instance);
            }
        }

        // The exit dialog is built once here. Any exception is logged, and the rest of onCreate
        // still runs.
        try {
            exitDialog = new Dialog(this);
            exitDialog.setContentView(R.layout.exit_dialog);
            exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            exitDialog.setCancelable(true);
            exitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            exitDialog.setCanceledOnTouchOutside(false);
            AppCompatButton btn_exit = exitDialog.findViewById(R.id.btnext);
            Button btn_rate = exitDialog.findViewById(R.id.btnrateapp);

            // The spacer field is reused and now points at the dialog's spacer, which gets the
            // same fifth-of-height size.
            spacer = exitDialog.findViewById(R.id.space);
            ViewGroup.LayoutParams layoutParams2 = spacer.getLayoutParams();
            layoutParams2.height = screenHeight / 5;
            layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
            spacer.setLayoutParams(layoutParams2);

            exitAdLayout = exitDialog.findViewById(R.id.lytTempBig);

            exitAdPlaceholder = exitDialog.findViewById(R.id.fl_adplaceholder);
            exitAdCard = exitDialog.findViewById(R.id.view1);
            // Without a network connection, the exit ad container is hidden and no ad is
            // requested.
            if (DownloadUtils.isNetworkAvailable(this)) {
                exitAdLayout.setVisibility(View.VISIBLE);
                loadBottomNativeAd(DownloadUtils.nativeAdUnit);
            } else {
                exitAdLayout.setVisibility(View.GONE);
            }

            AppCompatButton btn_cancel = exitDialog.findViewById(R.id.btnCancel);

            btn_cancel.setOnClickListener(new VpnDismissListener(this));

            btn_exit.setOnClickListener(new VpnExitListener(this));

            btn_rate.setOnClickListener(new RateClickListener(this));


        } catch (Exception e) {
            e.printStackTrace();
        }

        final Handler handler = new Handler();
        final Runnable connectVpnRunnable = new VpnStartTask(this);
        // When no server is chosen yet but the shared list has entries, VpnStartTask is posted to
        // run after 1.5 s.
        if (serverModel == null && DownloadUtils.serverList != null && !DownloadUtils.serverList.isEmpty()) {
            handler.postDelayed(connectVpnRunnable, 1500L);
        }

        if (serverModel != null) {
            File oFile = new File(getCacheDir() + "/" + this.serverModel.getCountryname() + ".ovpn");
            if (oFile.exists()) {
                oFile.delete();
                Intent intentt = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(oFile));
                this.sendBroadcast(intentt);
            }
        }

        // Brings the UI in line with the service's current status before any broadcast arrives. A
        // CONNECTED status here also starts the timer.
        onVpnStateChanged(OpenVPNService.getStatus());  // Show the current VPN state
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 1) {
                    message.what = 0;
                }
                return false;
            }
        });

        // Taps on the switch go through VpnClickListener.
        this.switchButton.setOnClickListener(new VpnClickListener(this));
        this.selectCountryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VpnActivity.this, SelectContryActivity.class);
                // Request code 2 is handled in onActivityResult, which saves the chosen server and
                // reconnects.
                startActivityForResult(intent, 2);
            }
        });

        this.videoDownloaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(VpnActivity.this, MainActivity.class));
            }
        });
        // An IP lookup runs on every start of the screen, and again on each CONNECTED state.
        new IpLookupTask(this).execute();

        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });


        videoDownloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(VpnActivity.this, MainActivity.class));
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(GravityCompat.START);
                // Builds a plain-text share message ending with the store details link for this
                // app's package name, then lets the user pick a target app.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                String appPackageName = null;
                try {
                    appPackageName = App.instance.getApplicationContext().getPackageName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String shareMessage = "\nDownload this fast video downloader Free Now !\n\n";
                shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + appPackageName;
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(shareIntent, "choose one"));
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(GravityCompat.START);
                // Tries the store app first through the market scheme. If no app can handle it,
                // the same details page is opened over the web instead.
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent2);
                }
            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(GravityCompat.START);
                // Opens the privacy policy page in whatever app handles web links.
                Intent privacyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policies.example/privacy.html"));
                startActivity(privacyIntent);
            }
        });

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle2 = new Bundle();
        // Logs a "vpn_activity" analytics event with no parameters on each creation.
        firebaseAnalytics.logEvent("vpn_activity", bundle2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending timer ticks so none run after the activity is gone.
        this.uiHandler.removeCallbacksAndMessages(null);
        // Unregister the state receiver from the local broadcast manager
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.vpnStateReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before anything else can check it, so a pending MainActivityRunnable will not launch
        // MainActivity while the screen is in the background.
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register the state receiver with the local broadcast manager
        LocalBroadcastManager.getInstance(this).registerReceiver(this.vpnStateReceiver, new IntentFilter("connectionState"));

        // Picks the first listed server when none is chosen yet, and saves it under "MyObject".
        if (this.serverModel == null) {
            if (DownloadUtils.serverList != null && !DownloadUtils.serverList.isEmpty()) {
                this.serverModel = (ServerModel) DownloadUtils.serverList.get(0);
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
                edit.putString("MyObject", new Gson().toJson(this.serverModel));
                edit.commit();
            }
        }
        // isPaused stays true while the exit dialog is showing, so the jump after connecting
        // remains blocked.
        if (exitDialog != null) {
            if (!exitDialog.isShowing()) {
                isPaused = false;
            }
        } else {
            isPaused = false;
        }
        // Replaces the shared DownloadUtils.uiHandler on every resume. Only message 2 is acted on:
        // it clears isRunning, picks a default server if needed, and retries toggleVpn. Every
        // message is reported as handled.
        DownloadUtils.uiHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                int what = message.what;
                if (what != 0 && what == 2) {
                    DownloadUtils.isRunning = false;
                    message.what = 0;
                    if (VpnActivity.this.serverModel == null) {
                        if (DownloadUtils.serverList != null && !DownloadUtils.serverList.isEmpty()) {
                            VpnActivity.this.serverModel = (ServerModel) DownloadUtils.serverList.get(0);
                            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(VpnActivity.this).edit();
                            edit.putString("MyObject", new Gson().toJson(VpnActivity.this.serverModel));
                            edit.commit();
                        }
                    }
                    if (DownloadUtils.isNetworkAvailable(VpnActivity.this)) {
                        toggleVpn();
                    } else {
                        Toast.makeText(VpnActivity.this, "No internet connection !!", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the duration updates. If the tunnel is not connected, the first tick returns
        // without scheduling another.
        this.uiHandler.sendEmptyMessage(100);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes queued ticks so the duration display is not updated while the screen is hidden.
        this.uiHandler.removeCallbacksAndMessages(null);
    }

    static {
        new Handler();
    }

    /**
     * Requires vpnActivity.serverModel to be non-null, and every caller here checks it first. With
     * a cached config it connects at once; otherwise VpnConfigDownloader is posted to run after
     * 1.5 s.
     */
    public static void connectVpn(VpnActivity vpnActivity) {
        File file = new File(vpnActivity.getCacheDir() + "/" + vpnActivity.serverModel.getCountryname() + ".ovpn");
        if (!file.exists()) {
            String countryname = vpnActivity.serverModel.getCountryname();
            new Handler().postDelayed(new VpnConfigDownloader(vpnActivity), 1500L);
        } else {
            vpnActivity.loadConfigAndConnect();
        }
    }

    public class DisconnectRunnable implements Runnable {
        public DisconnectRunnable() {
        }

        @Override
        public void run() {
            Intent intent = new Intent(VpnActivity.this, DisconnectActivity.class);
            intent.putExtra("duration", totalTime);
            IPLocation iPLocation = DownloadUtils.ipLocation;
            if (iPLocation != null) {
                String ip = iPLocation.ip;
                if (ip != null && !ip.isEmpty()) {
                    intent.putExtra("Ip", ip);
                } else {
                    intent.putExtra("Ip", "0.0.0.0");
                }
            }
            startActivity(new Intent(intent));
        }
    }


    /**
     * Each message redraws HH:MM:SS and schedules the next tick 1 s later. The chain stops when
     * connected is false. The start time is taken from DownloadUtils.lastFetchTime, then from the
     * saved "vpn_start_connect_time", and finally from the current time, which shows 00:00:00.
     */
    public class TimerHandlerCallback implements Handler.Callback {
        public TimerHandlerCallback() {
        }

        @Override
        public boolean handleMessage(Message message) {
            if (!connected) {
                return false;
            }
            if (DownloadUtils.lastFetchTime == 0) {
                DownloadUtils.lastFetchTime = PreferenceManager.getDefaultSharedPreferences(VpnActivity.this).getLong("vpn_start_connect_time", System.currentTimeMillis());
            }
            long elapsedMillis = System.currentTimeMillis() - DownloadUtils.lastFetchTime;
            TextView textView = durationText;
            if (textView != null) {
                // For example, 3,725,000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5
                // seconds, shown as "01:02:05". Hours above 99 simply print more digits.
                textView.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(elapsedMillis),
                        Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(elapsedMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(elapsedMillis))),
                        Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(elapsedMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(elapsedMillis)))));
            }
            uiHandler.sendEmptyMessageDelayed(100, 1000);
            return false;
        }
    }

    /**
     * Runs after a successful connect and opens MainActivity only if the screen is not paused at
     * that moment.
     */
    public class MainActivityRunnable implements Runnable {
        public MainActivityRunnable() {
        }

        @Override
        public void run() {
            if (!VpnActivity.isPaused) {
                startActivity(new Intent(VpnActivity.this, MainActivity.class));
            }
        }
    }
}
