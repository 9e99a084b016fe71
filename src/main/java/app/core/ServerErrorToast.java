package app.core;

import android.widget.Toast;

/**
 * Shows a short failure toast on the downloader's activity. Toasts need a Looper thread, so run
 * this on the main thread.
 */
public class ServerErrorToast  implements Runnable {

        public final VpnConfigDownloader.DownloadTask holder;

        public ServerErrorToast(VpnConfigDownloader.DownloadTask holder) {
            this.holder = holder;
        }

        @Override
        public void run() {
            Toast.makeText(holder.downloader.activity, "Couldn't download server", Toast.LENGTH_SHORT).show();

        }
    }
