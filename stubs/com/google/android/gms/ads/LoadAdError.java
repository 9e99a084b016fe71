// Stand-in for Google Mobile Ads (not served here): the error every ad load ends with
// (code 3, "No fill").
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /**
     * The error a load gets in this build, where no ad service is reached. Code 3 means the
     * request went through but no ad was available.
     */
    static LoadAdError noFill() {
        return new LoadAdError(3, "No fill");
    }
}
