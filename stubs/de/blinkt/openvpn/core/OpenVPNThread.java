// Stand-in for ics-openvpn's OpenVPNThread (vendored module, not served here; no tunnel is
// built). mService is the service (mService.openvpnStopped() reports "DISCONNECTED"); mProcess is
// the tunnel "process" (mProcess.destroy() ends it quietly).
package de.blinkt.openvpn.core;

public class OpenVPNThread {
    public static OpenVPNService mService = new OpenVPNService();
    public static TunnelStandIn mProcess = TunnelStandIn.get();

    public OpenVPNThread() {
    }
}
