package app.core;

import android.content.DialogInterface;

/**
 * OK button of the permission dialog. Requests both storage permissions again with code 1001, the
 * code onRequestPermissionsResult checks.
 */
public class PermissionRetryListener implements DialogInterface.OnClickListener {

    public final CompletedDownloadsFragment fragment;

    public  PermissionRetryListener(CompletedDownloadsFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1001);
    }
}
