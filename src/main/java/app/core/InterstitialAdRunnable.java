/*
 * Each run decides whether to show InstaDownloadActivity's rate dialog, using the counter
 * DownloadUtils.retryCount. Runs do nothing while isDownloading is set or exitFullStatus is true.
 * While secondFullStatus is false, the count rises by one per run until it equals 3. The run that
 * finds 3 sets secondFullStatus and isDownloading and shows the dialog. When secondFullStatus is
 * already true, the run only clears it. FbAdRunnable shares the counter and keys.
 */
package app.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welravo.instafb.downloader.App;
import com.welravo.instafb.downloader.InstaDownloadActivity;

public class InterstitialAdRunnable implements Runnable {
    public final InstaDownloadActivity activity;

    public InterstitialAdRunnable(InstaDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!DownloadUtils.isDownloading && !PreferenceManager.getDefaultSharedPreferences(App.instance.getApplicationContext()).getBoolean("exitFullStatus", false)) {
            if (!PreferenceManager.getDefaultSharedPreferences(App.instance.getApplicationContext()).getBoolean("secondFullStatus", false)) {
                int count = DownloadUtils.retryCount;

                // Example: from 0 with both flags false, the fourth run is the one that shows the
                // dialog.
                if (count == 3) {
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(App.instance.getApplicationContext()).edit();
                    edit.putBoolean("secondFullStatus", true);
                    edit.commit();
                    DownloadUtils.isDownloading = true;
                    activity.rateDialog.show();
                } else {
                    DownloadUtils.retryCount += 1;
                }
            } else {
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(App.instance.getApplicationContext()).edit();
                edit.putBoolean("secondFullStatus", false);
                edit.commit();
            }
        }
    }
}
