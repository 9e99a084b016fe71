/*
 * Counts down an interval and, when it ends, clears InterstitialAdManager.isShowingAd so the flag
 * set on ad dismissal lasts the whole cooldown.
 */
package app.core;

import android.os.CountDownTimer;

public final class AdCooldownTimer extends CountDownTimer {
    public AdCooldownTimer(long showIntervalMs, long i) {
        super(showIntervalMs, i);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long seconds = millisUntilFinished / 1000L;

    }

    @Override
    public void onFinish() {
        InterstitialAdManager.isShowingAd = false;
    }
}
