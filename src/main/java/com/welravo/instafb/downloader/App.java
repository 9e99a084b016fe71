package com.welravo.instafb.downloader;

import android.app.Application;

import d.g.l3;
import app.core.DownloadUtils;

import org.litepal.LitePal;

public class App extends Application {
    public static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance() returns this during the rest of startup.
        instance = this;
        LitePal.initialize(this);

        // Created only once, even if onCreate runs again.
        if (DownloadUtils.instance == null) {
            DownloadUtils.instance = new DownloadUtils(this);
        }
        DownloadUtils downloadUtils = DownloadUtils.instance;
        l3.r verbose = l3.r.VERBOSE;
        l3.r message = l3.r.NONE;
        l3.g = verbose;
        l3.f = message;
        l3.z(this);
        l3.O("YOUR_ONESIGNAL_APP_ID");
    }
}
