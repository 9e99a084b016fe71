// Stand-in for ics-openvpn's OpenVpnApi.startVpn (vendored module, not served here; no device
// tunnel is built). C refuses a blank config with a RemoteException; otherwise it starts the
// simulated connection of de.blinkt.openvpn.core.TunnelStandIn, which reports its states through
// LocalBroadcastManager (action "connectionState").
package d.e.a;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import de.blinkt.openvpn.core.TunnelStandIn;

public final class a1 {
    private a1() {
    }

    /** startVpn(context, config, country, username, password). */
    public static void C(Context context, String config, String country, String username, String password)
            throws RemoteException {
        if (config == null || TextUtils.isEmpty(config.trim())) {
            throw new RemoteException("config is empty");
        }
        TunnelStandIn.get().start(context);
    }
}
