/*
 * Robolectric tests of FBDownloadActivity and LogingFbActivity against a local HttpServer on a
 * free port. setUp serves a watch page with two og:video tags and a GraphQL answer with one story
 * bucket, then points FBDownloadActivity.graphqlUrl and LogingFbActivity.loginUrl at the server.
 * Every request the server receives is logged in hits. The download checks reuse
 * InstaDownloadTest's helpers to poll for and read the queued download requests.
 */
package com.welravo.instafb.downloader;

import static com.welravo.instafb.downloader.InstaDownloadTest.downloads;
import static com.welravo.instafb.downloader.InstaDownloadTest.requested;
import static com.welravo.instafb.downloader.InstaDownloadTest.row;
import static com.welravo.instafb.downloader.InstaDownloadTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.core.DownloadUtils;
import app.core.FeedResponseHandler;

@RunWith(RobolectricTestRunner.class)
public class FbDownloadTest {
    HttpServer server;
    String base;
    /**
     * Each request's cookie header and body joined by "|", in order of arrival; the tests read the
     * first entry or the count.
     */
    final List<String> hits = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is then read back to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both tags point back at the server through BASE, which is replaced with base when the
        // page is served; the test expects the last og:video to be used.
        serve("/fb/watch/1", "<html><head><meta property=\"og:video\" content=\"BASE/first.mp4\">"
                + "<meta property=\"og:video\" content=\"BASE/last.mp4\"></head></html>");
        // One bucket owned by Bob, whose picture URL also points at the server.
        serve("/api/graphql/", "{\"data\":{\"me\":{\"unified_stories_buckets\":{\"edges\":[{\"node\":"
                + "{\"story_bucket_owner\":{\"name\":\"Bob\",\"profile_picture\":{\"uri\":\"BASE/b.jpg\"}}}}]}}}}");
        server.start();
        FBDownloadActivity.graphqlUrl = base + "/api/graphql/";
        LogingFbActivity.loginUrl = base + "/login.php";
        DownloadUtils.isDownloading = true; // keeps the rate prompt away
    }

    void serve(String path, String body) {
        // Each handler records the request first and then answers 200 with the body, in which BASE
        // has been replaced.
        server.createContext(path, ex -> {
            hits.add(ex.getRequestHeaders().getFirst("cookie") + "|" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] b = body.replace("BASE", base).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Types the link into the input and taps the download layout, which runs the activity's input
     * check and fetch.
     */
    FBDownloadActivity paste(FBDownloadActivity activity, String link) {
        ((EditText) activity.findViewById(R.id.et_text)).setText(link);
        activity.findViewById(R.id.RLDownloadLayout).performClick();
        return activity;
    }

    @Test
    public void linkDownloadsTheLastOgVideo() throws Exception {
        FBDownloadActivity activity = Robolectric.buildActivity(FBDownloadActivity.class).setup().get();
        paste(activity, base + "/fb/watch/1");
        waitFor(() -> downloads().getRequestCount() == 1);
        // The saved name is fb_ followed by digits and .mp4 inside InstaFbDownloader, for example
        // InstaFbDownloader/fb_123.mp4.
        assertTrue(requested().get(0).matches("InstaFbDownloader/fb_\\d+\\.mp4"));
        assertEquals(base + "/last.mp4", shadowOf(downloads().getRequest(0)).getUri().toString());
        assertEquals(activity.getString(R.string.download_started), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inputChecks() {
        FBDownloadActivity activity = Robolectric.buildActivity(FBDownloadActivity.class).setup().get();
        // Empty input gives enter_url before any request is made.
        paste(activity, "");
        assertEquals(activity.getString(R.string.enter_url), ShadowToast.getTextOfLatestToast());
        // A link surrounded by other text is rejected with enter_valid_url.
        paste(activity, "see facebook.com/x y");
        assertEquals(activity.getString(R.string.enter_valid_url), ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion can only pass on a newly shown toast.
        ShadowToast.reset();
        paste(activity, base + "/watch/1");
        assertEquals(activity.getString(R.string.enter_valid_url), ShadowToast.getTextOfLatestToast());
        // No refused input reached the server.
        assertEquals(0, hits.size());
    }

    @Test
    public void loginStoresKeysAndListsBuckets() throws Exception {
        FBDownloadActivity activity = Robolectric.buildActivity(FBDownloadActivity.class).setup().get();
        // ly_openfb starts LogingFbActivity for a result, and the test builds that activity from
        // the started intent.
        activity.findViewById(R.id.ly_openfb).performClick();
        Intent loginIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        LogingFbActivity login = Robolectric.buildActivity(LogingFbActivity.class, loginIntent).setup().get();
        // The session cookies are set for the server before any page loads, so the first finished
        // load passes the c_user and xs check.
        CookieManager.getInstance().setCookie(base + "/", "c_user=7");
        CookieManager.getInstance().setCookie(base + "/", "xs=X1");
        WebView webView = login.findViewById(R.id.login_webview);
        // Makes the shadow WebView call onPageFinished when a load completes.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl(base + "/");
        shadowOf(Looper.getMainLooper()).idle();
        // The script callback receives a JSON string with its quotes, and TOK is what remains
        // stored once they are stripped.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"TOK\"");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
        SharedPreferences prefs = activity.getSharedPreferences("myaddprefernce", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("myfblogin", false));
        assertEquals("TOK", prefs.getString("myfbKey", ""));
        String cookie = prefs.getString("myfbCookies", "");
        assertTrue(cookie.contains("c_user=7") && cookie.contains("xs=X1"));

        // Delivering RESULT_OK to the download screen shows the status section and starts the
        // GraphQL request with the stored cookie.
        shadowOf(activity).receiveResult(loginIntent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, activity.statusLayout.getVisibility());
        waitFor(() -> activity.statusRecycler.getAdapter() != null);
        assertEquals("Bob", ((TextView) row(activity.statusRecycler, 0).itemView.findViewById(R.id.tray_name)).getText().toString());
        // The first hit is the GraphQL request: its cookie header is the stored login cookie and
        // its body starts with fb_dtsg=TOK&.
        assertTrue(hits.get(0).startsWith(cookie + "|fb_dtsg=TOK&"));
    }

    @Test
    public void storyFeedWithNoStoriesShowsAnEmptyList() throws Exception {
        FBDownloadActivity activity = Robolectric.buildActivity(FBDownloadActivity.class).setup().get();
        // A feed answer with no edges gives an adapter with zero items and hides the loading bar.
        new FeedResponseHandler(activity).onResponse(new JSONObject("{\"data\":{\"bucket\":{\"unified_stories\":{\"edges\":[]}}}}"));
        assertEquals(0, activity.storyRecycler.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.loadingBar.getVisibility());
    }
}
