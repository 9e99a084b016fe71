// Stand-in for Google Mobile Ads (not served here): type name only (custom mediation event).
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEvent {
}
