package app.download;

import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.welravo.instafb.downloader.R;
import com.welravo.instafb.downloader.wp.VideoActivitywp;

import d.d.b.b.w0;
import app.core.DownloadUtils;

import java.io.File;

/**
 * On each scroll, rescales visible rows and, when the page index changes, rebuilds the player for
 * the new page.
 */
public class VideoScrollListener extends RecyclerView.p {
    public final VideoActivitywp activity;

    public VideoScrollListener(VideoActivitywp activity) {
        this.activity = activity;
    }

    @Override
    public void a(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void b(RecyclerView recyclerView, int dx, int dy) {
        int mVisibleItemCount = activity.recyclerView.getChildCount();
        // Reads the first child, so at least one row must be attached; its width is used for every
        // row.
        int widthPerView = activity.recyclerView.getChildAt(0).getWidth();
        int mRosterViewPlayerWidth = activity.recyclerView.getWidth();
        // Half the leftover width: a 1080 px list with 900 px rows gives 90.
        int padding = (mRosterViewPlayerWidth - widthPerView) / 2;

        for (int i = 0; i < mVisibleItemCount; i++) {
            View child = recyclerView.getChildAt(i);
            // Rows whose top is at or above padding shrink as they move up. Example: padding 90,
            // top -410, height 1000 gives 500/1000 = 0.5, so scale 0.95; rows further up stay at
            // 0.9.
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
                // Rows below padding grow toward full size. Example: list height 2000, padding 90,
                // top 1410, height 1000 gives 500/1000 = 0.5, so scale 0.95; rows lower down stay
                // at 0.9.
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

        // Treats each page as one list height tall: offset 2500 in a 1000 px list gives index 2.
        int currentIndex = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();

        // The player is rebuilt only when the index changes, not on every scroll event.
        if (currentIndex != activity.currentIndex) {
            activity.currentIndex = currentIndex;

            // The previous player is released before a new one is built for the new page.
            if (activity.exoPlayer != null) {
                activity.exoPlayer.V();
                activity.exoPlayer.c.A(activity);
                activity.exoPlayer.L();

            }
            // The row at the new index must already be laid out; its views become the activity's
            // current player views.
            final View view = activity.layoutManager.t(activity.currentIndex);
            activity.playerView = view.findViewById(R.id.videoview);
            activity.titleView = view.findViewById(com.bumptech.glide.R.id.title);
            activity.controlsLayout = view.findViewById(R.id.layout);
            activity.overlayImage = view.findViewById(R.id.exo_play);
            activity.thumbnailView = view.findViewById(R.id.downloadicon);
            LinearLayout downloadbtn = view.findViewById(R.id.download);
            LinearLayout sharebtn = view.findViewById(R.id.share);


            // Title is the file name after the last slash of the path.
            String vTitle = activity.videoList.get(activity.currentIndex).path.substring(activity.videoList.get(activity.currentIndex).path.lastIndexOf("/") + 1);
            activity.titleView.setText(vTitle);
            activity.currentVideo = activity.videoList.get(activity.currentIndex);
            //Get current Video name
            VideoActivitywp.selectedFileNames.clear();
            activity.currentTitle = activity.currentVideo.path.substring(activity.currentVideo.path.lastIndexOf("/") + 1);
            VideoActivitywp.selectedFileNames.add(activity.currentTitle);
            String final1 = activity.currentVideo.path;

            // The icon shows whether a file with this name already exists in the app download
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
                if (Build.VERSION.SDK_INT >= 24) {
                    activity.lastUri = FileProvider.b(activity, activity.getString(R.string.file_provider_authority), new File(videoStatus));
                } else {
                    activity.lastUri = Uri.fromFile(new File(videoStatus).getAbsoluteFile());

                }
                activity.playbackCallback = new d.d.b.b.l1.q(activity, d.d.b.b.m1.a0.o(activity, activity.getResources().getString(org.litepal.R.string.app_name)));
                // Create an ExoPlayer instance.
                activity.trackSelector = new d.d.b.b.j1.c_2(new d.d.b.b.j1.a.d_2());
                activity.exoPlayer = c.p.a.C(activity, activity.trackSelector);

                // Create media source.
                d.d.b.b.h1.p mediaSource = new d.d.b.b.h1.p(activity.lastUri, activity.playbackCallback,
                        new d.d.b.b.e1.f_2(), null, null);

                activity.playerView.setPlayer(activity.exoPlayer);
                activity.exoPlayer.K(mediaSource);

                // Playback starts only once audio focus is granted.
                if (activity.exoPlayer != null && activity.gainAudioFocus()) {
                    activity.exoPlayer.b(true);
                }

                w0 player = activity.exoPlayer;
                player.V();
                player.c.h.addIfAbsent(new d.d.b.b.s.a(activity));
                activity.overlayImage.setOnClickListener(new PlayPauseClickListener(activity));
                activity.controlsLayout.setOnClickListener(new PlayerToggleClickListener(activity));

            } catch (Exception e) {

            }
            // Buttons are wired even if player setup above threw, because that exception is caught
            // and dropped.
            downloadbtn.setOnClickListener(new DownloadClickListener2(activity));

            sharebtn.setOnClickListener(new ShareClickListener2(activity));
        }
    }


}
