/*
 * Starts the download of the selected server's config file into the activity's cache directory,
 * named after the server's country with an .ovpn suffix. activity.pendingRequest keeps downloads
 * from overlapping: it is set before ConfigDownloadTask starts, and the task clears it when it
 * finishes or fails.
 */
package app.core;

import com.welravo.instafb.downloader.VpnActivity;

import java.io.File;

public class VpnConfigDownloader implements Runnable {
    public final VpnActivity activity;

    public VpnConfigDownloader(VpnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Example: a cache dir of /cache and a country name of Spain give /cache/Spain.ovpn.
        String cachedFilePath = activity.getCacheDir() + File.separator + activity.serverModel.getCountryname() + ".ovpn";
        if (!new File(cachedFilePath).isDirectory()) {
            activity.serverModel.getCountryname();

            if (!activity.pendingRequest) {
                activity.serverModel.getConUrl();

                // Set before execute, so a second run before the task ends skips starting another
                // download.
                activity.pendingRequest = true;
                new ConfigDownloadTask(activity, activity.serverModel.getConUrl(), cachedFilePath, new DownloadCallback()).execute();
            }
        }
    }

    // Callback handed to the download task; gives it access to this runnable's activity
    public class DownloadCallback implements ConfigDownloadTask.Callback {
        /**
         * ConfigDownloadTask casts its callback to DownloadCallback and reaches the activity
         * through this field, so that task must be given a callback of this type.
         */
        public final VpnConfigDownloader outer = VpnConfigDownloader.this;
    }
}
