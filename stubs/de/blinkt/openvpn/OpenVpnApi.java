// Stand-in for ics-openvpn's OpenVpnApi (vendored module, not served here; no device tunnel is
// built). startVpn refuses a blank config with a RemoteException; otherwise it starts the
// simulated connection of de.blinkt.openvpn.core.TunnelStandIn, which reports its states through
// LocalBroadcastManager (action "connectionState").
package de.blinkt.openvpn;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import de.blinkt.openvpn.core.TunnelStandIn;

public final class OpenVpnApi {
    private OpenVpnApi() {
    }

    public static void startVpn(Context context, String inlineConfig, String sCountry, String userName, String pw)
            throws RemoteException {
        if (inlineConfig == null || TextUtils.isEmpty(inlineConfig.trim())) {
            throw new RemoteException("config is empty");
        }
        // Country, user and password go unused here; the library puts the credentials on its VPN
        // profile.
        TunnelStandIn.get().start(context);
    }
}
