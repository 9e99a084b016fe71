// Stand-in for Google Mobile Ads (not served here): type name only (per-network request extras).
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
