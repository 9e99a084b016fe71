// Stand-in for Google Mobile Ads (not served here): an ad request carries nothing, and every load
// made with it fails with "No fill".
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest() {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
