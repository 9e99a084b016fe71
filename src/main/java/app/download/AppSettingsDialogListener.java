/*
 * Dialog button handler that closes the dialog and opens the system app-details settings screen
 * for this app's own package, so the user can change its permissions there. The activity gets the
 * result back under request code 101.
 */
package app.download;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.welravo.instafb.downloader.wp.ImageActivity;

import app.core.DownloadUtils;

public class AppSettingsDialogListener implements DialogInterface.OnClickListener {
    public final ImageActivity activity;

    public AppSettingsDialogListener(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        String INTER_AD_UNIT = DownloadUtils.interstitialAdUnit;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with the app's own package name makes the settings screen open on
        // this app rather than on a list of apps.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, 101);
    }
}
