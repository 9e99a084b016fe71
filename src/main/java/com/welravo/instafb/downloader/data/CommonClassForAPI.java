/*
 * Wraps plain HttpURLConnection GETs to the Instagram endpoints behind one lazily created
 * instance. Each helper builds an endpoint URL and passes it to get, which starts a new thread and
 * sends the cookie and the fixed user agent. get rejects any status other than 200, reads the
 * whole body and lets Gson build the requested class. The result or the exception is posted
 * through mainHandler, so the observer is always called on the main thread. Nothing limits how
 * many request threads run at once.
 */
package com.welravo.instafb.downloader.data;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.observers.DisposableObserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Instagram requests. Each GET runs on its own thread with the given cookie; the answer, parsed by
 * Gson, goes to the observer's onNext and onComplete (or onError) on the main thread. The
 * observers are called directly, so one observer serves any number of requests.
 */
public class CommonClassForAPI {

    // Base address of the story endpoints
    public static String apiUrl = "https://i.instagram.com/api/v1/";
    /**
     * Sent as the User-Agent header on every request made by get.
     */
    public static String userAgent = "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+";

    public static CommonClassForAPI instance;
    /**
     * Handler on the main looper; every observer callback is posted here, so onNext and onError
     * can touch views.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Creates the shared instance on the first call; the activity argument is not used.
     */
    public static CommonClassForAPI getInstance(Activity activity) {
        if (instance == null)
            instance = new CommonClassForAPI();
        return instance;
    }

    /**
     * Generic form: the body becomes a Gson JsonObject, for callers that read fields by name.
     */
    public void callResult(DisposableObserver<JsonObject> observer, String url, String cookie) {
        get(observer, url, cookie, JsonObject.class);
    }

    public void getStories(DisposableObserver<StoryModel> observer, String cookie) {
        get(observer, apiUrl + "feed/reels_tray/", cookie, StoryModel.class);
    }

    /**
     * userPk goes into the path as it is; for example, "123" gives apiUrl +
     * "users/123/full_detail_info/".
     */
    public void getFullDetailFeed(DisposableObserver<FullDetailModel> observer, String userPk, String cookie) {
        get(observer, apiUrl + "users/" + userPk + "/full_detail_info/", cookie, FullDetailModel.class);
    }

    public <T> void get(final DisposableObserver<T> observer, final String url, final String cookie, final Class<T> type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestProperty("Cookie", cookie);
                    connection.setRequestProperty("User-Agent", userAgent);
                    // Any answer other than 200 becomes an IOException, which is caught below and
                    // passed to onError, so Gson never parses an error page.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                        throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    // Copies the body in 8 KB chunks until read returns -1, so a body of any
                    // length is read in full before parsing.
                    for (int n; (n = in.read(buffer)) != -1; )
                        out.write(buffer, 0, n);
                    in.close();
                    // A body that is not valid JSON for type makes Gson throw, and that exception
                    // reaches onError just like a network failure.
                    final T result = new Gson().fromJson(out.toString("UTF-8"), type);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // onComplete follows onNext only on success; the error path calls
                            // onError alone.
                            observer.onNext(result);
                            observer.onComplete();
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            observer.onError(e);
                        }
                    });
                }
            }
        }).start();
    }
}
