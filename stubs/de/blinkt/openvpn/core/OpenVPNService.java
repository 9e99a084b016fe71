// Stand-in for ics-openvpn's OpenVPNService (vendored module, not served here; the device tunnel
// is not rebuilt). It holds the last state name in P, and R2() (openvpnStopped) ends the
// simulated connection of TunnelStandIn, which then reports "DISCONNECTED".
package de.blinkt.openvpn.core;

import android.net.VpnService;

public class OpenVPNService extends VpnService {
    /** Name of the last connection state sent ("" before any). */
    public static String P = "";

    public OpenVPNService() {
    }

    /** openvpnStopped: stops the connection and reports "DISCONNECTED". */
    public void R2() {
        TunnelStandIn.get().stopped();
    }
}
