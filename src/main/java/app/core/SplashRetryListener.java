/*
 * Handles the Retry button of the no-internet dialog. With a network it sets
 * internetDialogDismissed so SplashDismissListener skips its handling, closes the dialog if it is
 * showing, and proceeds. Without a network it only shows a toast.
 */
package app.core;

import android.view.View;
import android.widget.Toast;

import com.welravo.instafb.downloader.SplashActivity;

public class SplashRetryListener implements View.OnClickListener {

    private final SplashActivity activity;

    public SplashRetryListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (DownloadUtils.isNetworkAvailable(activity)) {
            // Set before dismiss(), because dismissing triggers the dismiss listener, which checks
            // this flag.
            activity.internetDialogDismissed = true;
            if (activity.internetDialog != null && activity.internetDialog.isShowing()) {
                activity.internetDialog.dismiss();
                activity.internetDialogDismissed = true;
            }
            activity.loadAdsAndProceed();
        } else {
            Toast.makeText(activity, "Please Check Your Connection!", Toast.LENGTH_SHORT).show();
        }
    }
}
