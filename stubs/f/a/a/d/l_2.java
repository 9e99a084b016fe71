// Stand-in for ics-openvpn's OpenVPNThread (vendored module, not served here; no tunnel is
// built). s is the service (s.R2() = openvpnStopped, reports "DISCONNECTED"); r_2 is the tunnel
// "process" (r_2.destroy() ends it quietly). Together: OpenVPNThread.stop().
package f.a.a.d;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.TunnelStandIn;

public class l_2 {
    public static OpenVPNService s = new OpenVPNService();
    public static TunnelStandIn r_2 = TunnelStandIn.get();

    public l_2() {
    }
}
