/*
 * Runs when the splash screen's no-internet dialog closes while the retry button's flag is unset.
 * If a network is present it proceeds straight to loadAdsAndProceed. Otherwise it posts a check 3
 * seconds later that either proceeds or shows the dialog again, so showing, dismissing and
 * checking repeat until a network appears.
 */
package app.core;

import android.content.DialogInterface;
import android.os.Handler;

import com.welravo.instafb.downloader.SplashActivity;

public class SplashDismissListener implements DialogInterface.OnDismissListener {

    private final SplashActivity activity;

    public SplashDismissListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

            if (!activity.internetDialogDismissed) {
                activity.internetDialogDismissed = false;

                if (DownloadUtils.isNetworkAvailable(activity)) {
                    activity.loadAdsAndProceed();
                } else {

                    // The handler and runnable are created once and then reused; each later
                    // dismissal only reposts the same runnable.
                    if(activity.handler == null || activity.timeoutRunnable == null) {
                        activity.handler = new Handler();
                        activity.timeoutRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (DownloadUtils.isNetworkAvailable(activity)) {
                                    boolean s = SplashActivity.paused;
                                    activity.loadAdsAndProceed();
                                } else {
                                    // Shows the dialog again only if the activity isn't finishing
                                    // and the dialog isn't already showing.
                                    if (!activity.isFinishing() && activity.internetDialog != null && !activity.internetDialog.isShowing()) {
                                        activity.internetDialog.show();
                                    }
                                }

                            }
                        };
                    }
                    activity.handler.postDelayed(activity.timeoutRunnable, 3000);
                }
            }
    }
}
