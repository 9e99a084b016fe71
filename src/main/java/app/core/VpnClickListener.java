/*
 * Passes every tap on to VpnActivity.toggleVpn, first marking a disconnect request when the tunnel
 * is connected.
 */
package app.core;

import android.view.View;

import com.welravo.instafb.downloader.VpnActivity;

/**
 * The connect switch. A tap on a connected tunnel asks for the disconnect confirmation, whose OK
 * saves the session and opens DisconnectActivity.
 */
public class VpnClickListener implements View.OnClickListener {
    public final VpnActivity activity;

    public VpnClickListener(VpnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.connected) {
            // Set before toggleVpn runs, so the flag is already true when the toggle starts;
            // nothing here clears it.
            activity.disconnectRequested = true;
        }
        activity.toggleVpn();
    }
}
