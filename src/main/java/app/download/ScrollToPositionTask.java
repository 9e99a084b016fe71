/*
 * Runnable that smoothly scrolls the activity's video list to a fixed adapter position, so the
 * scroll can be handed off and run later.
 */
package app.download;

import androidx.recyclerview.widget.RecyclerView;

import com.welravo.instafb.downloader.wp.VideoActivitywp;

public class ScrollToPositionTask implements Runnable {
    public final VideoActivitywp activity;
    public final int position;

    public ScrollToPositionTask(VideoActivitywp activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        RecyclerView view = activity.recyclerView;
        // Smooth-scroll through the layout manager, if one is set
        view.smoothScrollToPosition(position);
    }
}
