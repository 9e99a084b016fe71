/*
 * Drives the app's screens under Robolectric against a local HTTP server that BackendServer starts
 * on a free loopback port, whose URLs are written into DownloadUtils before each test. Each test
 * reaches the VPN screen as a user would: it builds the splash screen, advances the main looper in
 * virtual time until the splash starts VpnActivity, and builds the next screen from that intent.
 * Connecting needs the system consent result fed back with receiveResult before the status reads
 * Connected. setUp resets static state in DownloadUtils, AdsKey, the tunnel and the VPN service
 * status, because that state outlives each activity.
 */
package com.welravo.instafb.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.welravo.instafb.downloader.data.AdsKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.core.DownloadUtils;
import backend.BackendServer;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.TunnelStandIn;

/** J1-J6: splash with the backend stand-in's settings, update gate, connect, disconnect summary, server choice, search. */
@RunWith(RobolectricTestRunner.class)
public class VpnFlowTest {
    /**
     * Gives each test fresh folders for its own settings.json and servers.json, which are removed
     * after the test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The running server: start replaces it and tearDown stops it, so only one listens at a time.
     */
    HttpServer backend;

    @Before
    public void setUp() throws Exception {
        // Runs AsyncTask work inline on the thread that calls execute instead of on a background
        // executor; results posted back still wait for the main looper, which idle drains.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Builds a fresh DownloadUtils over the test application, so its static instance carries
        // nothing over from an earlier test in the same JVM.
        DownloadUtils.instance = new DownloadUtils(RuntimeEnvironment.getApplication());
        // Static lists and flags survive between tests, so they are cleared here; vpnRequired
        // starts at "no" unless a test's settings set it otherwise.
        DownloadUtils.serverList.clear();
        DownloadUtils.backupServerList.clear();
        DownloadUtils.vpnRequired = "no";
        DownloadUtils.ipLocation = null;
        AdsKey.isloaded_adsid = false;
        // Called so that the tunnel and the service status left by an earlier test don't carry
        // over into this one.
        TunnelStandIn.get().destroy();
        OpenVPNService.setDefaultStatus();
        // Uses the default data folder; tests that need other settings call start again with their
        // own folder.
        start(new File("stubs/backend/data"));
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the server without waiting for exchanges still in progress.
        backend.stop(0);
    }

    void start(File data) throws Exception {
        // Stops the earlier server first, so a test that calls start again doesn't leave the setUp
        // server running.
        if (backend != null) backend.stop(0);
        // Port 0 lets the OS pick a free port, which is read back below with getAddress, so
        // separate runs don't clash.
        backend = BackendServer.start(0, data);
        String base = "http://127.0.0.1:" + backend.getAddress().getPort() + "/";
        // The app reads these static URLs when it fetches, so they must be set before the splash
        // screen is built.
        DownloadUtils.settingsUrl = base + "settings.json";
        DownloadUtils.serverListUrl = base + "servers.json";
        DownloadUtils.ipLookupUrl = base + "ip";
    }

    static void idle(long ms) {
        // Advances the main looper's virtual clock by ms and runs every task due by then, delayed
        // posts included; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Pops started intents until one for {@code screen}; null if none. */
    static Intent started(Activity from, Class<?> screen) {
        // Each call removes one intent from the activity's queue, so intents ahead of the match
        // are discarded and a later call won't see them.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        return null;
    }

    /** The user's start: the launcher screen, left to move on by itself. */
    VpnActivity reachVpn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Gives the splash screen 15 s of looper time to finish its fetches and delayed steps;
        // with too little, next would be null.
        idle(15000);
        Intent next = started(splash, VpnActivity.class);
        assertTrue(splash.isFinishing());
        // Robolectric doesn't launch started intents itself, so the VPN screen is built from the
        // captured intent, which keeps its extras.
        VpnActivity vpn = Robolectric.buildActivity(VpnActivity.class, next).setup().get();
        idle(2000);
        return vpn;
    }

    /** The user allows the VPN on the system consent screen (VpnService.prepare). */
    static void allowVpn(VpnActivity vpn) {
        // The activity starts the consent intent for a result; feeding RESULT_OK back with
        // receiveResult calls its onActivityResult as the system would after the user agreed.
        shadowOf(vpn).receiveResult(shadowOf(vpn).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Lets the connection steps posted after consent run.
        idle(5000);
    }

    void connect(VpnActivity vpn) {
        vpn.switchButton.performClick();
        allowVpn(vpn);
        assertEquals("Connected", vpn.statusText.getText().toString());
    }

    @Test
    public void splashLoadsSettingsAndMovesOnToVpn() {
        VpnActivity vpn = reachVpn();
        System.out.println("Reached: " + vpn.getClass().getSimpleName());
        // setUp reset this flag, so true here shows the settings were fetched and applied during
        // this run.
        assertTrue(AdsKey.isloaded_adsid);
        // The value comes from the served settings.json, so changing that file changes what this
        // test expects.
        assertEquals("backend-native", PreferenceManager.getDefaultSharedPreferences(vpn).getString("google_native", ""));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(vpn).getBoolean("firsttime_load", false));
        assertEquals("market://details?id=com.welravo.instafb.downloader", DownloadUtils.downloadUrl);
        assertEquals(2, DownloadUtils.backupServerList.size());
    }

    @Test
    public void updateGateHoldsOnYes() throws Exception {
        // Serves settings with vpnRequired "yes" and an update link from a fresh folder; no
        // servers.json is written there, so a request for it gets 404.
        File data = tmp.newFolder();
        Files.writeString(new File(data, "settings.json").toPath(), "{\"vpnRequired\":\"yes\",\"downloadUrl\":\"market://details?id=update\"}");
        start(data);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A long idle shows the gate holds: no timer moves the splash screen on while the dialog
        // is open.
        idle(60000);
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        // Not cancelable, so Back can't dismiss the gate.
        assertFalse(shadowOf(gate).isCancelable());
        gate.findViewById(R.id.btnUpdateApp).performClick();
        // The update button opens the downloadUrl from the served settings.
        assertEquals("market://details?id=update", shadowOf(splash).getNextStartedActivity().getDataString());
        assertNull(started(splash, VpnActivity.class));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void connectShowsConnectedWithCountry() {
        VpnActivity vpn = reachVpn();
        connect(vpn);
        // The two spaces and the colon ahead of the country name are part of the label text as the
        // activity sets it.
        assertEquals("  :  Germany", vpn.countryNameText.getText().toString());
        assertEquals("Connected Successfully", ShadowToast.getTextOfLatestToast());
        // Connecting also starts MainActivity; started scans the whole queue, so intents queued
        // ahead of it don't matter.
        assertTrue(started(vpn, MainActivity.class) != null);
    }

    @Test
    public void disconnectConfirmOpensSummary() {
        VpnActivity vpn = reachVpn();
        connect(vpn);
        // Lets the steps posted after connecting settle before the switch is tapped again.
        idle(2000);
        vpn.switchButton.performClick();
        // Tapping the switch while connected asks for confirmation first; tv_positive is the
        // button that confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        assertEquals("VPN Disconnect Successfully", ShadowToast.getTextOfLatestToast());
        // 600 ms of looper time lets the delayed status change and the start of the summary screen
        // run.
        idle(600);
        assertEquals("Disconnected", vpn.statusText.getText().toString());
        Intent summary = started(vpn, DisconnectActivity.class);
        DisconnectActivity done = Robolectric.buildActivity(DisconnectActivity.class, summary).setup().get();
        assertEquals("Germany", ((TextView) done.findViewById(R.id.t_name)).getText().toString());
        assertEquals("127.0.0.1", ((TextView) done.findViewById(R.id.ip_address)).getText().toString());
        // The timer counts wall-clock time (not the test's looper clock): only its form is fixed.
        assertTrue(((TextView) done.findViewById(R.id.dur)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    SelectContryActivity openServerList(VpnActivity vpn) {
        vpn.selectCountryIcon.performClick();
        // peek leaves the intent in the queue, so a caller can still pop it with
        // getNextStartedActivityForResult when it hands back the result.
        Intent pick = shadowOf(vpn).peekNextStartedActivityForResult().intent;
        SelectContryActivity list = Robolectric.buildActivity(SelectContryActivity.class, pick).setup().get();
        // Lets the list screen's posted loading work run.
        idle(100);
        return list;
    }

    @Test
    public void choosingServerReturnsItAndReconnects() {
        VpnActivity vpn = reachVpn();
        SelectContryActivity list = openServerList(vpn);
        RecyclerView rows = list.recyclerView;
        // Robolectric does no layout pass on its own, so the list is measured and laid out by
        // hand; without this, findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Row 1 is the second server in the list, which the test expects to be Japan.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(list.isFinishing());
        // Hands the list screen's result code and intent back to the VPN screen, as the system
        // would once the list screen finished.
        shadowOf(vpn).receiveResult(shadowOf(vpn).getNextStartedActivityForResult().intent,
                shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // Choosing a server reconnects, which needs consent again.
        allowVpn(vpn);
        assertEquals("Connected", vpn.statusText.getText().toString());
        assertEquals("  :  Japan", vpn.countryNameText.getText().toString());
    }

    @Test
    public void searchRejectsLeadingSpace() throws Exception {
        SelectContryActivity list = openServerList(reachVpn());
        // setText fires the field's text watcher at once, so the toast is already shown when the
        // next line checks it.
        list.searchField.setText(" ja");
        assertEquals("White Space Not allow !!", ShadowToast.getTextOfLatestToast());
        list.searchField.setText("ja");
        // Waits in real time, up to 200 × 10 ms = 2 s, for the filtered count, running posted work
        // with idle(0) between checks, in case filtering finishes on another thread and posts
        // back.
        for (int i = 0; i < 200 && list.serverAdapter.getItemCount() != 1; i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertEquals(1, list.serverAdapter.getItemCount());
    }

    /** The intent that a click on {@code view} starts from {@code from}. */
    static Intent click(Activity from, android.view.View view) {
        while (shadowOf(from).getNextStartedActivity() != null) ;
        // The queue was emptied just before this, so the intent returned is the one this click
        // started, or null if it started none.
        view.performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void drawerItemsAndHubOpenTheirScreens() {
        VpnActivity vpn = reachVpn();
        // Share opens through a chooser intent, not a direct send.
        assertEquals(Intent.ACTION_CHOOSER, click(vpn, vpn.findViewById(R.id.d_share_app)).getAction());
        assertEquals("market://details?id=" + vpn.getPackageName(), click(vpn, vpn.findViewById(R.id.d_rate)).getDataString());
        assertEquals("https://policies.example/privacy.html", click(vpn, vpn.findViewById(R.id.d_privacy)).getDataString());
        Intent hubIntent = click(vpn, vpn.findViewById(R.id.dv_videodownload));
        MainActivity hub = Robolectric.buildActivity(MainActivity.class, hubIntent).setup().get();
        // buttons and screens are parallel arrays: button i must open screens[i].
        int[] buttons = {R.id.btn_insta, R.id.btn_fb, R.id.btn_status, R.id.btn_downloads};
        Class<?>[] screens = {InstaDownloadActivity.class, FBDownloadActivity.class,
                com.welravo.instafb.downloader.wp.StoryActivity.class, AllDownloadActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(screens[i].getName(), click(hub, hub.findViewById(buttons[i])).getComponent().getClassName());
        }
    }

    @Test
    public void backShowsExitDialogThatRatesCancelsAndExits() {
        VpnActivity vpn = reachVpn();
        // Back doesn't leave the screen; it shows exitDialog first.
        vpn.onBackPressed();
        Dialog exit = vpn.exitDialog;
        assertTrue(exit.isShowing());
        assertEquals("market://details?id=" + vpn.getPackageName(), click(vpn, exit.findViewById(R.id.btnrateapp)).getDataString());
        // Cancel only dismisses the dialog; the activity stays open.
        exit.findViewById(R.id.btnCancel).performClick();
        assertFalse(exit.isShowing());
        // Back again shows the same dialog, whose exit button finishes the activity.
        vpn.onBackPressed();
        exit.findViewById(R.id.btnext).performClick();
        assertTrue(vpn.isFinishing());
    }

    /** Reaches the VPN screen with one server whose config the backend serves at {@code path} (by {@code config} if given), and taps connect. */
    VpnActivity connectToOneServer(String path, HttpHandler config) throws Exception {
        File data = tmp.newFolder();
        // Keeps the default settings so the splash screen still moves on; only the server list is
        // replaced.
        Files.copy(new File("stubs/backend/data/settings.json").toPath(), new File(data, "settings.json").toPath());
        // The server rewrites {host} to the Host header of the request, so conUrl points back at
        // this server at path.
        Files.writeString(new File(data, "servers.json").toPath(),
                "[{\"countryname\":\"Nowhere\",\"username\":\"u\",\"password\":\"p\",\"conUrl\":\"http://{host}" + path + "\"}]");
        start(data);
        // A context added after start takes this path from the data folder handler; with no
        // handler the path names a missing file and gets 404.
        if (config != null) backend.createContext(path, config);
        VpnActivity vpn = reachVpn();
        vpn.switchButton.performClick();
        allowVpn(vpn);
        return vpn;
    }

    /** Declares {@code length} bytes and sends {@code body}; a shorter body drops the connection midway. */
    static HttpHandler config(int length, String body) {
        return ex -> {
            // For example, config(1000, "client\n") declares 1000 bytes but writes 7 before
            // closing, so the client's read fails; config(2, "\n\n") sends a complete body.
            ex.sendResponseHeaders(200, length);
            ex.getResponseBody().write(body.getBytes());
            ex.close();
        };
    }

    @Test
    public void failedConfigDownloadSaysSoAndStaysDisconnected() throws Exception {
        VpnActivity vpn = connectToOneServer("/missing.ovpn", null);
        assertEquals("Couldn't download server", ShadowToast.getTextOfLatestToast());
        // Exactly one toast, so the failure is reported once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(vpn.connected);

        // Clears the toast count, so the second attempt's toasts are counted on their own.
        ShadowToast.reset();
        vpn = connectToOneServer("/dropped.ovpn", config(1000, "client\n"));
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(vpn.connected);
        // A partly downloaded config must not be left in the cache under the server's country
        // name.
        assertFalse(new File(vpn.getCacheDir(), "Nowhere.ovpn").exists());
    }

    @Test
    public void blankConfigLeavesTheSwitchFree() throws Exception {
        // Two newlines make a complete but empty config.
        VpnActivity vpn = connectToOneServer("/blank.ovpn", config(2, "\n\n"));
        assertFalse(vpn.connected);
        assertTrue(vpn.switchButton.isClickable());
        assertFalse(vpn.statusText.getText().toString().startsWith("Connecting"));
    }
}
