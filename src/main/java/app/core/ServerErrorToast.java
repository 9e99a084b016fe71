/*
 * Runnable that shows a short "Couldn't download server" toast on the activity reached through the
 * given DownloadCallback's outer field.
 */
package app.core;

import android.widget.Toast;

public class ServerErrorToast  implements Runnable {

        public final VpnConfigDownloader.DownloadCallback holder;

        public ServerErrorToast(VpnConfigDownloader.DownloadCallback holder) {
            this.holder = holder;
        }

        @Override
        public void run() {
            Toast.makeText(holder.outer.activity, "Couldn't download server", Toast.LENGTH_SHORT).show();

        }
    }
