/*
 * Closes FBDownloadActivity's rate-us dialog and sets DownloadUtils.isDownloading, which makes
 * FbAdRunnable skip its checks while the flag stays set.
 */
package app.core;

import android.view.View;

import com.welravo.instafb.downloader.FBDownloadActivity;

public class FbDialogDismissListener implements View.OnClickListener {
    public final FBDownloadActivity activity;

    public FbDialogDismissListener(FBDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.rateUsDialog.dismiss();
        DownloadUtils.isDownloading = true;
    }
}
