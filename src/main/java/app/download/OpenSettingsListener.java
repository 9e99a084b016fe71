/*
 * Dialog button handler that closes the dialog and opens the system's details screen for this app,
 * where the user can grant permissions by hand.
 */
package app.download;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.welravo.instafb.downloader.wp.VideoActivitywp;

import app.core.DownloadUtils;

public class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final VideoActivitywp activity;
    public OpenSettingsListener(VideoActivitywp activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();

        String unitId = DownloadUtils.interstitialAdUnit;

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // Request code 101 identifies the return from that settings screen in the activity's
        // onActivityResult.
        activity.startActivityForResult(intent, 101);
    }
}
