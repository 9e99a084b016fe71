/*
 * Drives the vertically paged video player. On every scroll it scales the visible pages by
 * position, and when the scroll offset reaches a new page it tears down the old player and binds a
 * new one to that page's views. It keeps the activity's current index, views, file name list, URI
 * and player in step, and the download, share and play/pause handlers it attaches then read them.
 */
package app.download;

import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.welravo.instafb.downloader.R;
import com.welravo.instafb.downloader.wp.VideoActivitywp;

import app.core.DownloadUtils;

import java.io.File;

public class VideoScrollListener extends RecyclerView.OnScrollListener {
    public final VideoActivitywp activity;

    public VideoScrollListener(VideoActivitywp activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int visibleCount = activity.recyclerView.getChildCount();
        // The first attached child's width is taken as every item's width; padding is half the
        // space left beside it, e.g. a 1080 list and an 880 item give 100.
        int widthPerView = activity.recyclerView.getChildAt(0).getWidth();
        int listWidth = activity.recyclerView.getWidth();
        int padding = (listWidth - widthPerView) / 2;

        for (int i = 0; i < visibleCount; i++) {
            View child = recyclerView.getChildAt(i);
            // Pages at or above the padding line shrink from 1.0 toward 0.9 as they leave: with
            // padding 100 and height 500, top -150 gives ratio (100+150)/500 = 0.5 and scale 0.95;
            // a page wholly above keeps ratio 1 and scale 0.9.
            if (child.getTop() <= padding) {
                float ratio = 1F;
                if (child.getTop() >= padding - child.getHeight()) {
                    ratio = padding - child.getTop();
                    ratio = (ratio * 1F / child.getHeight());
                }

                ratio = 1F - (ratio * 0.1F);
                child.setScaleX(ratio);
                child.setScaleY(ratio);
            } else {
                // Pages below the line grow from 0.9 to 1.0 as they enter: in a 1000 high list
                // with padding 100, a 500 high page at top 400 gets (1000-100-400)/500 = 1.0, and
                // at top 900 it gets 0.9.
                float ratio = 0F;
                if (child.getTop() <= recyclerView.getHeight() - padding) {
                    ratio = recyclerView.getHeight() - padding - child.getTop();
                    ratio = ratio * 1F / child.getHeight();
                }

                ratio = 0.9F + (ratio * 0.1F);
                child.setScaleX(ratio);
                child.setScaleY(ratio);
            }
        }

        // Integer division by the list height assumes full-height pages: offset 2300 in a 1000
        // high list is page 2.
        int currentIndex = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();

        // The player is rebuilt only when the page index changes, so scrolling within a page just
        // rescales.
        if (currentIndex != activity.currentIndex) {
            activity.currentIndex = currentIndex;

            if (activity.exoPlayer != null) {
                // Removing the activity as listener before release stops the old player's events
                // reaching it.
                activity.exoPlayer.removeListener(activity);
                activity.exoPlayer.release();

            }
            // Page views are looked up by the new index through the layout manager and stored on
            // the activity for the handlers.
            final View view = activity.layoutManager.findViewByPosition(activity.currentIndex);
            activity.playerView = view.findViewById(R.id.videoview);
            activity.titleView = view.findViewById(R.id.title);
            activity.controlsLayout = view.findViewById(R.id.layout);
            activity.overlayImage = view.findViewById(R.id.exo_play);
            activity.thumbnailView = view.findViewById(R.id.downloadicon);
            LinearLayout downloadbtn = view.findViewById(R.id.download);
            LinearLayout sharebtn = view.findViewById(R.id.share);


            String vTitle = activity.videoList.get(activity.currentIndex).path.substring(activity.videoList.get(activity.currentIndex).path.lastIndexOf("/") + 1);
            activity.titleView.setText(vTitle);
            activity.currentVideo = activity.videoList.get(activity.currentIndex);
            //Get current Video name
            VideoActivitywp.selectedFileNames.clear();
            // The list then holds exactly this one name, e.g. "/x/Status/abc.mp4" gives "abc.mp4",
            // which DownloadClickListener2 uses to find the file.
            activity.currentTitle = activity.currentVideo.path.substring(activity.currentVideo.path.lastIndexOf("/") + 1);
            VideoActivitywp.selectedFileNames.add(activity.currentTitle);
            String final1 = activity.currentVideo.path;

            // The icon shows whether a file of the same name already exists in the app download
            // folder.
            File file1 = new File(DownloadUtils.appDownloadDir, new File(activity.currentVideo.path).getName());
            if (file1.exists()) {
                activity.thumbnailView.setImageResource(R.drawable.undownload);

            } else {

                activity.thumbnailView.setImageResource(R.drawable.ic_wp_download);

            }
            try {

                String videoStatus = String.valueOf(activity.videoList.get(activity.currentIndex).path);
                // Build a URI for the video file we want to play.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    activity.lastUri = FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authority), new File(videoStatus));
                } else {
                    activity.lastUri = Uri.fromFile(new File(videoStatus).getAbsoluteFile());

                }
                activity.dataSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, activity.getResources().getString(R.string.app_name)));
                // Create an ExoPlayer instance.
                activity.trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
                activity.exoPlayer = new SimpleExoPlayer.Builder(activity).setTrackSelector(activity.trackSelector).build();

                // Create media source.
                MediaSource mediaSource = new ProgressiveMediaSource.Factory(activity.dataSourceFactory,
                        new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(activity.lastUri));

                activity.playerView.setPlayer(activity.exoPlayer);
                activity.exoPlayer.prepare(mediaSource);

                // Playback starts only if audio focus is granted; otherwise the prepared player
                // stays paused.
                if (activity.exoPlayer != null && activity.gainAudioFocus()) {
                    activity.exoPlayer.setPlayWhenReady(true);
                }

                // The activity is registered on each new player, matching the removal above.
                activity.exoPlayer.addListener(activity);
                activity.overlayImage.setOnClickListener(new PlayPauseClickListener(activity));
                activity.controlsLayout.setOnClickListener(new PlayerToggleClickListener(activity));

            } catch (Exception e) {

            }
            // Any exception in the player setup is ignored, and these buttons are wired either
            // way.
            downloadbtn.setOnClickListener(new DownloadClickListener2(activity));

            sharebtn.setOnClickListener(new ShareClickListener2(activity));
        }
    }


}
