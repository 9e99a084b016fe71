/*
 * Closes VpnActivity's exit dialog, then calls finishAffinity, which finishes this activity and
 * the ones below it in the task that share its affinity.
 */
package app.core;

import android.view.View;

import com.welravo.instafb.downloader.VpnActivity;

public class VpnExitListener implements View.OnClickListener {
    public final VpnActivity activity;

    public VpnExitListener(VpnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.exitDialog.dismiss();
        activity.finishAffinity();
    }
}
