/*
 * Closes InstaDownloadActivity's rate dialog and sets DownloadUtils.isDownloading, which makes
 * InterstitialAdRunnable skip its checks while the flag stays set.
 */
package app.core;

import android.view.View;

import com.welravo.instafb.downloader.InstaDownloadActivity;

public class DialogDismissListener implements View.OnClickListener {
    public final InstaDownloadActivity activity;

    public DialogDismissListener(InstaDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.rateDialog.dismiss();
        DownloadUtils.isDownloading = true;
    }
}
