/*
 * Application entry that stores itself in a static field for global access. It then initializes
 * LitePal, creates the shared DownloadUtils instance if none exists, and configures and starts
 * OneSignal.
 */
package com.welravo.instafb.downloader;

import android.app.Application;

import app.core.DownloadUtils;

import com.onesignal.OneSignal;

import org.litepal.LitePal;

public class App extends Application {
    public static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);

        // An existing DownloadUtils instance is kept, so it is created at most once for each
        // process.
        if (DownloadUtils.instance == null) {
            DownloadUtils.instance = new DownloadUtils(this);
        }
        // The first argument sets the logcat level and the second sets the level for on-screen
        // alerts.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
    }
}
