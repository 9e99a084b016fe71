/*
 * Closes VpnActivity's exit dialog without finishing anything, unlike VpnExitListener.
 */
package app.core;

import android.view.View;

import com.welravo.instafb.downloader.VpnActivity;

public class VpnDismissListener implements View.OnClickListener {
    public final VpnActivity activity;

    public VpnDismissListener(VpnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.exitDialog.dismiss();
    }
}
