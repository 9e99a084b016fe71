/*
 * Passes a click to the splash activity's openInBrowser and keeps no state of its own.
 */
package app.core;

import android.view.View;

import com.welravo.instafb.downloader.SplashActivity;

/**
 * Update button of the splash update dialog: opens DownloadUtils.downloadUrl.
 */
public class UpdateAppClickListener implements View.OnClickListener {
    public final SplashActivity activity;

    public UpdateAppClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * The clicked view is ignored, so any view given this listener triggers the same action.
     */
    @Override
    public void onClick(View view) {
        activity.openInBrowser();
    }
}
