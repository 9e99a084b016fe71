/*
 * Dialog button handler that only dismisses the dialog; the fragment passed to it is not kept.
 */
package app.core;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {

    public DismissClickListener(CompletedDownloadsFragment completedDownloadsFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
