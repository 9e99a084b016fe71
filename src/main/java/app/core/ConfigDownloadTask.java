/*
 * Downloads a server config from a URL into a file on a background thread, then tells the owning
 * VpnActivity to connect or shows an error. VpnConfigDownloader builds the task with a
 * DownloadCallback, which the task casts back to reach the activity through its outer runnable.
 * The activity's pendingRequest flag is set before the task starts, and the task clears it both on
 * success and on failure. On success onPostExecute checks that the file exists and calls
 * loadConfigAndConnect. On an exception the background thread deletes the partial file, posts an
 * error toast and cancels the task.
 */
package app.core;

import android.content.Context;
import android.os.AsyncTask;

import com.welravo.instafb.downloader.VpnActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ConfigDownloadTask extends AsyncTask<String, Integer, String> {
    public final String url;
    public final String filePath;
    /**
     * Must be a VpnConfigDownloader.DownloadCallback: the success path and both failure paths cast
     * it to that type to reach the activity.
     */
    public Callback callback;

    public ConfigDownloadTask(Context context, String url, String filePath, Callback callback) {
        this.url = url;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public String doInBackground(String... strings) {
        try {
            URL url = new URL(this.url);
            URLConnection connection = url.openConnection();
            connection.connect();
            int fileLength = connection.getContentLength();
            // The content length comes from the first connection, but the bytes are read through a
            // new stream from url.openStream().
            InputStream input = new BufferedInputStream(url.openStream());
            OutputStream output = new FileOutputStream(filePath);
            // Copies in 1 KB chunks; write uses count because the last read may fill only part of
            // the buffer.
            byte[] data = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                // Progress is a whole percent of the reported length: 512 of 2048 bytes gives
                // 51200 / 2048 = 25. It goes to onProgressUpdate, which only passes it to the
                // superclass.
                publishProgress((int) ((total * 100) / fileLength));
                output.write(data, 0, count);
            }
            // Flushed and closed before returning, so onPostExecute finds the complete file on
            // disk.
            output.flush();
            output.close();
            input.close();
        } catch (Exception e) {
            // This runs on the background thread, so the toast is posted with runOnUiThread, and
            // pendingRequest is cleared so a later run can start a new download.
            VpnConfigDownloader.DownloadCallback downloadCallback = (VpnConfigDownloader.DownloadCallback) this.callback;
            VpnActivity activity = downloadCallback.outer.activity;
            activity.pendingRequest = false;
            activity.runOnUiThread(new ServerErrorToast(downloadCallback));
            // A part-written file must not count as a cached config, and onPostExecute must not
            // report the failure again.
            new File(filePath).delete();
            cancel(false);
        }
        return filePath;
    }

    @Override
    public void onPostExecute(String file) {
        super.onPostExecute(file);
        // Whether the file exists decides success; a missing file gets the same error toast as a
        // thrown exception.
        if (new File(file).exists()) {
            VpnActivity activity = ((VpnConfigDownloader.DownloadCallback) this.callback).outer.activity;
            activity.pendingRequest = false;
            activity.loadConfigAndConnect();
            return;
        }
        VpnConfigDownloader.DownloadCallback downloadCallback = (VpnConfigDownloader.DownloadCallback) this.callback;
        VpnActivity activity = downloadCallback.outer.activity;
        activity.pendingRequest = false;
        activity.runOnUiThread(new ServerErrorToast(downloadCallback));
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onProgressUpdate(Integer[] values) {
        super.onProgressUpdate(values);
    }

    /**
     * Marker type with no methods; it only carries the DownloadCallback to the task.
     */
    public interface Callback {

    }
}
