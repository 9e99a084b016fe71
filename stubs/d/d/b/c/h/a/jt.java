// Stand-in for a play-services-ads internal (not served here): the ad-request builder behind
// com.google.android.gms.ads.search.zzb. It only collects the extras it is given.
package d.d.b.c.h.a;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;

import java.util.HashMap;

public final class jt {
    /** Mediation-adapter extras, keyed by adapter class name (zzb writes into it directly). */
    public final Bundle b = new Bundle();
    /** Custom-event extras, keyed by custom-event class name. */
    public final Bundle c = new Bundle();
    /** Network extras, one per extras class; a later one of the same class replaces the earlier. */
    public final HashMap<Class<? extends NetworkExtras>, NetworkExtras> d = new HashMap<>();

    public final void a(NetworkExtras networkExtras) {
        d.put(networkExtras.getClass(), networkExtras);
    }

    public final void b(Class<? extends CustomEvent> customEventClass, Bundle customEventExtras) {
        c.putBundle(customEventClass.getName(), customEventExtras);
    }
}
