/*
 * Robolectric tests that drive the Instagram download screen and its login screen against an
 * in-process HttpServer serving canned JSON for a post, a reel, a carousel, the story tray and one
 * user's stories. Every "BASE" in a canned body is replaced with the server's own URL when it is
 * served, so media links point back to it. setUp redirects the static API and login URLs to that
 * server before any activity is built. Downloads are never fetched: each enqueued DownloadManager
 * request is read back from Robolectric's shadow. waitFor polls while idling the main looper, so
 * work posted back to the main thread can finish.
 */
package com.welravo.instafb.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.welravo.instafb.downloader.data.CommonClassForAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.DownloadUtils;

@RunWith(RobolectricTestRunner.class)
public class InstaDownloadTest {
    /**
     * A new server is created per test on a free local port and stopped in tearDown.
     */
    HttpServer server;
    String base;
    /**
     * Gets one entry per request, in arrival order, holding that request's Cookie header (null
     * when none was sent); the login test reads entry 0, the story tray request.
     */
    final List<String> cookies = new ArrayList<>();

    /**
     * Wraps the given fields in the graphql.shortcode_media envelope; media(VID) gives
     * {"graphql":{"shortcode_media":{"is_video":true,"video_url":...}}}.
     */
    static String media(String fields) {
        return "{\"graphql\":{\"shortcode_media\":{" + fields + "}}}";
    }

    /**
     * Two display_resources; the expected file is big.jpg, so the last entry is the one
     * downloaded. Nothing is served under /s/ because only the request URL is checked.
     */
    static final String IMG = "\"is_video\":false,\"display_resources\":[{\"src\":\"BASE/s/small.jpg\"},{\"src\":\"BASE/s/big.jpg\"}]";
    /**
     * The "?x=1" query checks that the request URI keeps it while the saved file name, clip.mp4,
     * drops it.
     */
    static final String VID = "\"is_video\":true,\"video_url\":\"BASE/v/clip.mp4?x=1\"";

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 uses the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        serve("/p/POST/", media(IMG));
        serve("/p/REEL/", media(VID));
        // Carousel with a video node renamed to c1.mp4 and an image node whose largest resource
        // becomes c2.jpg; the test expects them downloaded in edge order.
        serve("/p/CAR/", media("\"edge_sidecar_to_children\":{\"edges\":[{\"node\":{" + VID.replace("clip", "c1")
                + "}},{\"node\":{" + IMG.replace("big", "c2") + "}}]}"));
        // One tray entry for user pk 42; its pk selects the full_detail_info path fetched when the
        // row is clicked.
        serve("/api/feed/reels_tray/", "{\"tray\":[{\"user\":{\"pk\":42,\"username\":\"ann\",\"profile_pic_url\":\"BASE/pic.jpg\"}}]}");
        // Two story items: media_type 2 with video_versions is expected as "<id>.mp4", and
        // media_type 1 is expected under Images/ by its bare id with no extension.
        serve("/api/users/42/full_detail_info/", "{\"reel_feed\":{\"items\":["
                + "{\"id\":\"11_42\",\"media_type\":2,\"video_versions\":[{\"url\":\"BASE/st.mp4\"}],\"image_versions2\":{\"candidates\":[{\"url\":\"BASE/t1.jpg\"}]}},"
                + "{\"id\":\"12_42\",\"media_type\":1,\"image_versions2\":{\"candidates\":[{\"url\":\"BASE/st.jpg\"}]}}]}}");
        // Started only after every context is registered.
        server.start();
        // These are static fields read by the activities, so they must be set before any activity
        // is built.
        CommonClassForAPI.apiUrl = base + "/api/";
        InstaLoginActivity.loginUrl = base + "/accounts/login/";
        DownloadUtils.isDownloading = true; // keeps the rate prompt away
    }

    /**
     * Registers a context that answers every method with 200 and the body; HttpServer matches
     * contexts by path prefix, so "/p/POST/?igsh=abc" still reaches "/p/POST/".
     */
    void serve(String path, String body) {
        server.createContext(path, ex -> {
            cookies.add(ex.getRequestHeaders().getFirst("Cookie"));
            // The replacement happens per request, when base is already known.
            byte[] b = body.replace("BASE", base).getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent as Content-Length, so the client reads the whole body.
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
    }

    @After
    public void tearDown() {
        // Zero delay frees the port at once.
        server.stop(0);
    }

    /**
     * Polls up to 250 times, 20 ms apart (about 5 s), idling the main looper each round; the final
     * assertion fails the test if the condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The shadow records every enqueued request, so request count and order can be checked.
     */
    static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** Request paths below the public Downloads folder, e.g. "InstaFbDownloader/Images/big.jpg". */
    static List<String> requested() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < downloads().getRequestCount(); i++)
            out.add(shadowOf(downloads().getRequest(i)).getDestination().getPath().replaceAll(".*/Download/+", ""));
        return out;
    }

    /**
     * Views get no size under Robolectric until measured; a forced 1000×1000 measure and layout
     * binds the visible rows, so findViewHolderForAdapterPosition stops returning null.
     */
    static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 1000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /**
     * Enters the link and clicks the download button; returns the activity so calls can be
     * chained.
     */
    InstaDownloadActivity paste(InstaDownloadActivity activity, String link) {
        ((EditText) activity.findViewById(R.id.editTextPasteUrl)).setText(link);
        activity.findViewById(R.id.lay_insta_download).performClick();
        return activity;
    }

    @Test
    public void linkDownloadsPostReelAndCarousel() throws Exception {
        InstaDownloadActivity activity = Robolectric.buildActivity(InstaDownloadActivity.class).setup().get();
        // The query suffix must be ignored; the server still matches "/p/POST/".
        paste(activity, base + "/p/POST/?igsh=abc");
        waitFor(() -> downloads().getRequestCount() == 1);
        // No "/reel/" context exists, so the count reaches 2 only if this link's data comes from
        // "/p/REEL/".
        paste(activity, base + "/reel/REEL/");
        waitFor(() -> downloads().getRequestCount() == 2);
        paste(activity, base + "/p/CAR/");
        // The carousel adds two requests, one per edge, giving 4.
        waitFor(() -> downloads().getRequestCount() == 4);
        // Images go to an Images subfolder and videos straight under InstaFbDownloader.
        assertEquals(List.of("InstaFbDownloader/Images/big.jpg", "InstaFbDownloader/clip.mp4",
                "InstaFbDownloader/c1.mp4", "InstaFbDownloader/Images/c2.jpg"), requested());
        // Request 1 is the reel's video.
        assertEquals(base + "/v/clip.mp4?x=1", shadowOf(downloads().getRequest(1)).getUri().toString());
        assertEquals(activity.getString(R.string.download_started), ShadowToast.getTextOfLatestToast());

        // A video already in the folder is not fetched again
        DownloadUtils.appDownloadDir.mkdirs();
        // createNewFile returns true only when the file did not exist, so this also proves the
        // earlier downloads wrote nothing locally.
        assertTrue(new File(DownloadUtils.appDownloadDir, "clip.mp4").createNewFile());
        paste(activity, base + "/reel/REEL/");
        waitFor(() -> activity.getString(R.string.already_downloaded).equals(ShadowToast.getTextOfLatestToast()));
        // Still 4: the existing clip.mp4 stopped a new request.
        assertEquals(4, downloads().getRequestCount());
        // nor an image post already saved under Images/ without the ".png" the name is passed with
        DownloadUtils.imageDir.mkdirs();
        assertTrue(new File(DownloadUtils.imageDir, "big.jpg").createNewFile());
        // Clears the already_downloaded toast from the reel check, so the next wait can only be
        // satisfied by the image post.
        ShadowToast.reset();
        paste(activity, base + "/p/POST/");
        waitFor(() -> activity.getString(R.string.already_downloaded).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, downloads().getRequestCount());
    }

    @Test
    public void emptyAndInvalidLinksAreRefused() {
        InstaDownloadActivity activity = Robolectric.buildActivity(InstaDownloadActivity.class).setup().get();
        // Validation is synchronous, so no wait is needed before reading the toast.
        paste(activity, "");
        assertEquals(activity.getString(R.string.enter_url), ShadowToast.getTextOfLatestToast());
        // Text that only contains an Instagram path, without being a URL, gets the invalid-link
        // toast rather than the empty-link one.
        paste(activity, "look at instagram.com/p/x");
        assertEquals(activity.getString(R.string.enter_valid_url), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginShowsTrayAndStoriesDownload() throws Exception {
        InstaDownloadActivity activity = Robolectric.buildActivity(InstaDownloadActivity.class).setup().get();
        // Logged out, the info layout is shown instead of the story tray.
        assertEquals(View.VISIBLE, activity.infoLayout.getVisibility());
        activity.findViewById(R.id.t_lay).performClick();
        // The login screen is started for a result, which is fed back at the receiveResult call
        // below.
        Intent loginIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(InstaLoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        // The login page sets its session cookies, then finishes loading
        InstaLoginActivity login = Robolectric.buildActivity(InstaLoginActivity.class, loginIntent).setup().get();
        WebView webView = login.findViewById(R.id.login_webview);
        // The shadow WebView only records the loaded URL; nothing is fetched from the server.
        assertEquals(InstaLoginActivity.loginUrl, shadowOf(webView).getLastLoadedUrl());
        for (String cookie : new String[]{"csrftoken=C1", "ds_user_id=7", "sessionid=S1"})
            CookieManager.getInstance().setCookie(base + "/", cookie);
        // Runs the page-finished callbacks after the session cookies are in CookieManager.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl(base + "/");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The preferences file name is the one the activities use.
        SharedPreferences prefs = activity.getSharedPreferences("aamyaddpreferncein", Context.MODE_PRIVATE);
        assertEquals("C1", prefs.getString("csrf", ""));

        // Returns the login result as if the login screen had closed.
        shadowOf(activity).receiveResult(loginIntent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, activity.statusLayout.getVisibility());
        waitFor(() -> activity.statusRecycler.getAdapter() != null);
        // The tray request sends only ds_user_id and sessionid, in that order; csrftoken is not
        // part of the Cookie header.
        assertEquals("ds_user_id=7; sessionid=S1", cookies.get(0));

        // Clicking the ann row fetches user 42's stories.
        row(activity.statusRecycler, 0).itemView.performClick();
        waitFor(() -> activity.storyRecycler.getAdapter() != null);
        assertEquals(2, activity.storyRecycler.getAdapter().getItemCount());
        // No wait: the request is enqueued during the click.
        row(activity.storyRecycler, 0).itemView.findViewById(R.id.download_story).performClick();
        row(activity.storyRecycler, 1).itemView.findViewById(R.id.download_story).performClick();
        assertEquals(List.of("InstaFbDownloader/11_42.mp4", "InstaFbDownloader/Images/12_42"), requested());
        DownloadUtils.imageDir.mkdirs();
        // The check uses the exact stored name "12_42", so the file is made without an extension.
        assertTrue(new File(DownloadUtils.imageDir, "12_42").createNewFile());
        row(activity.storyRecycler, 1).itemView.findViewById(R.id.download_story).performClick();
        assertEquals(activity.getString(R.string.already_downloaded), ShadowToast.getTextOfLatestToast());
        // Still two requests after the repeated click.
        assertEquals(2, downloads().getRequestCount());
    }

    @Test
    public void logoutClearsTheSession() {
        // Preloads a logged-in session; commit writes synchronously, before the activity reads it.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("aamyaddpreferncein", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("myInstaLogin", true).putString("insuserid", "7").putString("inssessionid", "S1")
                .putString("Cookies", "a=b").putString("csrf", "C1").commit();
        InstaDownloadActivity activity = Robolectric.buildActivity(InstaDownloadActivity.class).setup().get();
        // When logged in, the same button shows a confirmation dialog instead of starting the
        // login screen.
        activity.findViewById(R.id.t_lay).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, prefs.getBoolean("myInstaLogin", true));
        // inssessionid defaults to "x", so an empty concatenation means it is stored as "" rather
        // than removed; the other three may be either.
        assertEquals("", prefs.getString("inssessionid", "x") + prefs.getString("insuserid", "") + prefs.getString("Cookies", "") + prefs.getString("csrf", ""));
        assertEquals(View.VISIBLE, activity.infoLayout.getVisibility());
    }

    @Test
    public void ratePromptOpensStoreAndShare() {
        // Both values are required to show the prompt, which setUp otherwise suppresses.
        DownloadUtils.isDownloading = false;
        DownloadUtils.retryCount = 3;
        InstaDownloadActivity activity = Robolectric.buildActivity(InstaDownloadActivity.class).setup().get();
        // Advances the main looper clock 600 ms, so a delayed post that opens the dialog runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertTrue(activity.rateDialog.isShowing());
        activity.rateDialog.findViewById(R.id.tvRateNow).performClick();
        // Rate opens the store page for this package.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getData().toString());
        activity.rateDialog.findViewById(R.id.tvshare).performClick();
        // Share starts a chooser; the real share intent is inside EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));
        activity.rateDialog.findViewById(R.id.tvRateCancel).performClick();
        assertTrue(!activity.rateDialog.isShowing());
    }

    @Test
    public void openInstagramSaysNotInstalledThenLaunchesTheApp() {
        InstaDownloadActivity activity = Robolectric.buildActivity(InstaDownloadActivity.class).setup().get();
        activity.findViewById(R.id.lay_insta).performClick();
        // No Instagram package is installed yet.
        assertEquals("App not installed", ShadowToast.getTextOfLatestToast());
        android.content.ComponentName main = new android.content.ComponentName("com.instagram.android", "com.instagram.Main");
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers a launcher activity for the Instagram package so the shadow PackageManager can
        // resolve a launch intent.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        activity.findViewById(R.id.lay_insta).performClick();
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
