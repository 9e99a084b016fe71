/*
 * Dialog button handler that only cancels the dialog; it does not keep the activity passed to the
 * constructor.
 */
package app.download;

import android.content.DialogInterface;

import com.welravo.instafb.downloader.wp.ImageActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    public CancelDialogListener(ImageActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
