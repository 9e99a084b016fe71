/*
 * Share button handler for the player: it pauses playback, marks the pause as manual, and offers
 * the current video to other apps through the system chooser. The file path comes from the
 * activity's currentVideo, which VideoScrollListener sets when a page becomes current.
 */
package app.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import com.welravo.instafb.downloader.R;
import com.welravo.instafb.downloader.wp.VideoActivitywp;

import java.io.File;

public class ShareClickListener2 implements View.OnClickListener {
    public final VideoActivitywp activity;

    public ShareClickListener2(VideoActivitywp activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.playWhenReady = false;
        activity.playerView.hideController();
        activity.exoPlayer.setPlayWhenReady(false);
        activity.overlayImage.setVisibility(View.VISIBLE);

        activity.currentUrl = activity.currentVideo.path;

        try {
            // Set before sharing so the overlay and controls tap handlers do not resume playback.
            activity.isPausedManually = true;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                activity.currentUri = FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authority), new File(activity.currentUrl));
            } else {
                activity.currentUri = Uri.fromFile(new File(activity.currentUrl).getAbsoluteFile());
            }

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.setDataAndType(activity.currentUri, "video/*");

            share.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT, "Download this fast video downloader Free Now !\n\n" + "https://play.google.com/store/apps/details?id="
                    + activity.getPackageName());
            share.putExtra(Intent.EXTRA_STREAM, activity.currentUri);

            // Without this check startActivity could throw when no app handles the intent.
            if (share.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(Intent.createChooser(share, "Choose from the list to continue.."));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
