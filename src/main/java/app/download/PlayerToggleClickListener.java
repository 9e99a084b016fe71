/*
 * Tap handler for the controls layout; it toggles playback exactly as PlayPauseClickListener does,
 * sharing the activity's playWhenReady flag and overlay image.
 */
package app.download;

import android.view.View;

import com.welravo.instafb.downloader.wp.VideoActivitywp;

public class PlayerToggleClickListener implements View.OnClickListener {
    public final VideoActivitywp activity;

    public PlayerToggleClickListener(VideoActivitywp activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.playWhenReady) {
            activity.playWhenReady = false;
            activity.playerView.hideController();
            activity.exoPlayer.setPlayWhenReady(false);
            activity.overlayImage.setVisibility(View.VISIBLE);
        } else {
            // A manual pause, set by ShareClickListener2, keeps a tap from resuming; otherwise
            // play starts only when a player exists and audio focus is granted.
            if (!activity.isPausedManually) {
                activity.playWhenReady = true;
                activity.overlayImage.setVisibility(View.GONE);
                if (activity.exoPlayer != null && activity.gainAudioFocus()) {
                    activity.exoPlayer.setPlayWhenReady(true);
                }
            }
        }

    }
}
