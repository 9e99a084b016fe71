/*
 * Builds the settings for a search ad request. Network and custom-event extras are forwarded into
 * the held jt object, and the query is kept in b. Each setter returns this so calls can be
 * chained.
 */
package com.google.android.gms.ads.search;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;

import d.d.b.c.h.a.jt;

public final class zzb {
    public String b;
    public final jt a = new jt();

    public final zzb zzc(NetworkExtras networkExtras) {
        this.a.a(networkExtras);
        return this;
    }

    public final zzb zzd(Class<? extends MediationAdapter> mediationAdapterClass, Bundle networkExtras) {
        // Keyed by the adapter's fully qualified class name, so a second call for the same adapter
        // replaces the earlier bundle.
        this.a.b.putBundle(mediationAdapterClass.getName(), networkExtras);
        return this;
    }

    public final zzb zze(Class<? extends CustomEvent> customEventClass, Bundle customEventExtras) {
        this.a.b(customEventClass, customEventExtras);
        return this;
    }

    public final zzb zzf(String query) {
        this.b = query;
        return this;
    }
}
