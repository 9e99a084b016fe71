// Stand-in for Google Mobile Ads (not served here): type name only (mediation adapter).
package com.google.android.gms.ads.mediation;

public interface MediationAdapter {
}
