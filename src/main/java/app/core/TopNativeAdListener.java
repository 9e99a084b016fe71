/*
 * On load, stores the ad in VpnActivity.nativeAd and renders it into the top placeholder. show
 * inflates a native ad layout and fills its headline. It then swaps the placeholder's content for
 * that layout and hides the fallback card, and subclasses reuse it for other slots.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.welravo.instafb.downloader.R;
import com.welravo.instafb.downloader.VpnActivity;

/**
 * Shows a loaded native ad in VpnActivity's top slot in place of its fallback card.
 */
public class TopNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final VpnActivity activity;

    public TopNativeAdListener(VpnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        activity.nativeAd = nativeAd;
        show(nativeAd, activity.adPlaceholder, activity.adCard);
    }

    public void show(NativeAd nativeAd, FrameLayout placeholder, CardView card) {
        View view = activity.getLayoutInflater().inflate(R.layout.google_native_banner_start, null);
        NativeAdView adView = view.findViewById(R.id.ad_view);
        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setText(nativeAd.getHeadline());
        // The headline view is registered before setNativeAd, so the ad is attached to a view that
        // already knows its headline asset.
        adView.setHeadlineView(headline);
        adView.setNativeAd(nativeAd);
        // Old content is removed first, so a second load replaces the earlier ad instead of
        // stacking on top of it.
        placeholder.removeAllViews();
        placeholder.addView(view);
        placeholder.setVisibility(View.VISIBLE);
        // The card is hidden only after the ad view is in place and visible.
        card.setVisibility(View.GONE);
    }
}
