/*
 * Tap handler for the player overlay that toggles playback through the activity's shared
 * playWhenReady flag, showing the overlay image while paused.
 */
package app.download;

import android.view.View;

import com.welravo.instafb.downloader.wp.VideoActivitywp;

public class PlayPauseClickListener implements View.OnClickListener {
    public final VideoActivitywp activity;

    public PlayPauseClickListener(VideoActivitywp activity) {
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
            // Resuming is blocked while isPausedManually is set, as ShareClickListener2 does;
            // otherwise playback restarts only if a player exists and audio focus is granted.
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
