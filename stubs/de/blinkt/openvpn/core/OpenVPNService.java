// Stand-in for ics-openvpn's OpenVPNService (vendored module, not served here; the device tunnel
// is not rebuilt). It holds the last state name, and openvpnStopped() ends the simulated
// connection of TunnelStandIn, which then reports "DISCONNECTED".
package de.blinkt.openvpn.core;

import android.net.VpnService;

public class OpenVPNService extends VpnService {
    /** Name of the last connection state sent ("" before any). */
    static String state = "";

    public OpenVPNService() {
    }

    public static String getStatus() {
        return state;
    }

    public static void setDefaultStatus() {
        state = "";
    }

    public void openvpnStopped() {
        TunnelStandIn.get().stopped();
    }
}
