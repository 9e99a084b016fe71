// Part of the ics-openvpn stand-in (not served here; no device tunnel is built). It plays the
// connection that OpenVpnApi.startVpn would start: on the main Looper it reports the states
// "WAIT", "AUTH", "CONNECTED" as LocalBroadcastManager broadcasts with action "connectionState",
// then, while connected, one traffic update a second (no "state" extra, so the receiver does not
// redo its CONNECTED work each second). Every broadcast carries the String extras duration
// ("HH:MM:SS" since CONNECTED), lastPacketReceive (seconds since the counters last moved), byteIn,
// byteOut and the long extras myDown, myUpload. No tunnel exists, so the byte counts are the
// device's own traffic since CONNECTED (android.net.TrafficStats; 0 where unsupported).
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Locale;

public final class TunnelStandIn {
    public static final String ACTION = "connectionState";

    private static final long AUTH_DELAY_MS = 700L;
    private static final long CONNECTED_DELAY_MS = 1500L;
    private static final long TICK_MS = 1000L;

    private static final TunnelStandIn INSTANCE = new TunnelStandIn();

    private Handler handler;
    private Context context;
    /** Bumped by every start and stop; scheduled steps of an older session do nothing. */
    private int session;
    private boolean connected;
    private long connectedAt;
    private long rxBase;
    private long txBase;
    private long down;
    private long up;
    private long lastChangeAt;

    private TunnelStandIn() {
    }

    public static TunnelStandIn get() {
        return INSTANCE;
    }

    /** Starts a new connection, ending any earlier one without a report. */
    public synchronized void start(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        final int id = ++session;
        connected = false;
        down = 0L;
        up = 0L;
        connectedAt = 0L;
        // Fixed delays drive WAIT, AUTH and CONNECTED here; in ics-openvpn the states come from
        // the OpenVPN process as the tunnel goes through them, with more of them, such as RESOLVE
        // and ASSIGN_IP.
        schedule(id, 0L, "WAIT");
        schedule(id, AUTH_DELAY_MS, "AUTH");
        schedule(id, CONNECTED_DELAY_MS, "CONNECTED");
    }

    /** Ends the connection without a report (the tunnel process goes away). */
    public synchronized void destroy() {
        session++;
        connected = false;
    }

    /** Ends the connection and reports "DISCONNECTED" with the final counts. */
    public synchronized void stopped() {
        destroy();
        send("DISCONNECTED");
    }

    private void schedule(final int id, long delayMs, final String state) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                step(id, state);
            }
        }, delayMs);
    }

    private synchronized void step(int id, String state) {
        if (id != session) {
            return;
        }
        if ("CONNECTED".equals(state)) {
            connected = true;
            connectedAt = SystemClock.elapsedRealtime();
            lastChangeAt = connectedAt;
            rxBase = counter(TrafficStats.getTotalRxBytes());
            txBase = counter(TrafficStats.getTotalTxBytes());
            send(state);
            scheduleTick(id);
        } else {
            send(state);
        }
    }

    private void scheduleTick(final int id) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(id);
            }
        }, TICK_MS);
    }

    private synchronized void tick(int id) {
        if (id != session || !connected) {
            return;
        }
        long newDown = Math.max(0L, counter(TrafficStats.getTotalRxBytes()) - rxBase);
        long newUp = Math.max(0L, counter(TrafficStats.getTotalTxBytes()) - txBase);
        if (newDown != down || newUp != up) {
            lastChangeAt = SystemClock.elapsedRealtime();
        }
        down = newDown;
        up = newUp;
        send(null);
        scheduleTick(id);
    }

    /** Sends one broadcast; a null state sends a traffic update only. */
    private void send(String state) {
        if (state != null) {
            OpenVPNService.state = state;
        }
        if (context == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        Intent intent = new Intent(ACTION);
        if (state != null) {
            intent.putExtra("state", state);
        }
        intent.putExtra("duration", formatDuration(connectedAt == 0L ? 0L : now - connectedAt));
        intent.putExtra("lastPacketReceive", String.valueOf(connectedAt == 0L ? 0L : (now - lastChangeAt) / 1000L));
        intent.putExtra("byteIn", formatBytes(down));
        intent.putExtra("byteOut", formatBytes(up));
        intent.putExtra("myDown", down);
        intent.putExtra("myUpload", up);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static long counter(long value) {
        // TrafficStats answers UNSUPPORTED (-1) where the device keeps no counters.
        return value < 0L ? 0L : value;
    }

    private static String formatDuration(long ms) {
        long seconds = ms / 1000L;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600L, (seconds / 60L) % 60L, seconds % 60L);
    }

    private static String formatBytes(long bytes) {
        if (bytes < 1024L) {
            return bytes + " B";
        }
        double value = bytes;
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = -1;
        while (value >= 1024.0 && unit < units.length - 1) {
            value /= 1024.0;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
