/*
 * Dialog button handler that only cancels the dialog it belongs to.
 */
package app.download;

import android.content.DialogInterface;

import com.welravo.instafb.downloader.wp.VideoActivitywp;

public class CancelDialogListener2 implements DialogInterface.OnClickListener {
    /**
     * The activity argument is not kept.
     */
    public CancelDialogListener2(VideoActivitywp activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
