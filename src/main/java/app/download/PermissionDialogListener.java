/*
 * Dialog button handler that dismisses the dialog. If storage permissions are granted, it makes
 * sure the app download folder exists; if not, it asks the activity to request them.
 */
package app.download;

import android.content.DialogInterface;

import com.welravo.instafb.downloader.wp.ImageActivity;

import app.core.DownloadUtils;

public class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final ImageActivity activity;

    public PermissionDialogListener(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        int INITIAL_POSITION = ImageActivity.INITIAL_POSITION;

        if (activity.hasStoragePermissions()) {
            // mkdirs also creates missing parent folders; the folder is created only once
            // permission is held.
            if (!DownloadUtils.appDownloadDir.exists()) {
                DownloadUtils.appDownloadDir.mkdirs();
            }
        } else {
            activity.requestStoragePermissions();
        }
    }
}
