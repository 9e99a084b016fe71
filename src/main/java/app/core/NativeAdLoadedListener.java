/*
 * Reuses the parent's show routine but points it at the exit dialog's slot and card.
 */
package app.core;

import com.google.android.gms.ads.nativead.NativeAd;
import com.welravo.instafb.downloader.VpnActivity;

/**
 * Shows a loaded native ad in VpnActivity's exit dialog in place of its fallback card.
 */
public class NativeAdLoadedListener extends TopNativeAdListener {
    public NativeAdLoadedListener(VpnActivity activity) {
        super(activity);
    }

    /**
     * Replaces the parent's callback, so VpnActivity.nativeAd is left unchanged and the ad goes
     * into nativeAd2.
     */
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        activity.nativeAd2 = nativeAd;
        show(nativeAd, activity.exitAdPlaceholder, activity.exitAdCard);
    }
}
