/*
 * Download button handler for the video player. With storage permission, it copies the current
 * status into the download folder unless the file is already there, then sets the download icon to
 * show whether the file now exists. Without permission, it asks for it. It reads the file names
 * that VideoScrollListener puts in selectedFileNames, and the directories and views held by the
 * activity.
 */
package app.download;

import android.view.View;
import android.widget.Toast;

import com.welravo.instafb.downloader.R;
import com.welravo.instafb.downloader.wp.VideoActivitywp;

import app.core.DownloadUtils;

import java.io.File;
import java.io.IOException;

public class DownloadClickListener2 implements View.OnClickListener {
    public final VideoActivitywp activity;

    public DownloadClickListener2(VideoActivitywp activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean exitingFromPlayer = VideoActivitywp.exitingFromPlayer;
        if (activity.hasStoragePermissions()) {
            // Creates the app download folder, with any missing parents, before anything is
            // checked or copied.
            if (!DownloadUtils.appDownloadDir.exists()) {
                DownloadUtils.appDownloadDir.mkdirs();
            }
            // Each pass overwrites currentFile, so it ends as the file for the last selected name;
            // VideoScrollListener keeps exactly one name in that list.
            for (int i = 0; i < VideoActivitywp.selectedFileNames.size(); i++) {
                activity.currentFile = new File(activity.downloadDir, VideoActivitywp.selectedFileNames.get(i));
            }

            if (activity.currentFile.exists()) {
                Toast.makeText(activity, "Alearady Downloaded", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // A failed copy is logged and reported; the check below then sets the icon
                    // from whether the file exists.
                    activity.copyToGallery(activity.statusesDir, activity.downloadDir);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
                }
                for (int i = 0; i < VideoActivitywp.selectedFileNames.size(); i++) {
                    activity.currentFile = new File(activity.downloadDir, VideoActivitywp.selectedFileNames.get(i));
                }
                if (activity.currentFile.exists()) {
                    activity.thumbnailView.setImageResource(R.drawable.undownload);
                } else {
                    activity.thumbnailView.setImageResource(R.drawable.ic_wp_download);
                }
            }
        } else {
            activity.requestStoragePermissions();
        }
    }
}
