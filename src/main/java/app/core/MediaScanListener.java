/*
 * Receives MediaScannerConnection scan-complete callbacks and does nothing with them; the activity
 * passed to the constructor is not kept.
 */
package app.core;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.welravo.instafb.downloader.FBDownloadActivity;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public MediaScanListener(FBDownloadActivity fBDownloadActivity) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }

}
