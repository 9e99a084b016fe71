/*
 * Dialog button handler that dismisses the dialog, then either creates the app download folder
 * when storage permission is already held or asks the activity to request it.
 */
package app.download;

import android.content.DialogInterface;

import com.welravo.instafb.downloader.wp.VideoActivitywp;

import app.core.DownloadUtils;

public class StoragePermissionDialogListener implements DialogInterface.OnClickListener {
    public final VideoActivitywp activity;

    public StoragePermissionDialogListener(VideoActivitywp activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();

        boolean exitingFromPlayer = VideoActivitywp.exitingFromPlayer;
        if (activity.hasStoragePermissions()) {
            if (!DownloadUtils.appDownloadDir.exists()) {
                DownloadUtils.appDownloadDir.mkdirs();
            }
            // Returns early so a permission request is made only when permission is missing.
            return;
        }
        activity.requestStoragePermissions();
    }
}
