/*
 * Three static methods that behave the same: each finishes the given activity and does nothing
 * else, so callers can use any of them.
 */
package com.welravo.instafb.downloader;

import android.app.Activity;

/**
 * Back handling of the screens that override onBackPressed without super: closes the screen.
 */
public class AppExitHelper {
    public static void exit(Activity activity) {
        activity.finish();
    }

    public static void handleBackPress(Activity activity) {
        activity.finish();
    }

    public static void onBackPressed(Activity activity) {
        activity.finish();
    }
}
