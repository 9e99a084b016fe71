/*
 * Fetches the lookup URL off the main thread and parses the JSON body into IPLocation with Gson.
 * Back on the main thread, a successful result is stored in the shared DownloadUtils.ipLocation. A
 * failed fetch or parse leaves the previous value there.
 */
package app.core;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.welravo.instafb.downloader.VpnActivity;
import com.welravo.instafb.downloader.data.IPLocation;

import java.net.URL;
import java.util.Scanner;

/**
 * Asks DownloadUtils.ipLookupUrl for the address the device is seen from and keeps it in
 * DownloadUtils.ipLocation (shown by DisconnectActivity).
 */
public class IpLookupTask extends AsyncTask<Void, Void, IPLocation> {
    public final VpnActivity activity;

    public IpLookupTask(VpnActivity activity) {
        this.activity = activity;
    }

    @Override
    public IPLocation doInBackground(Void... voids) {
        try {
            // The \\A delimiter makes next() return the whole stream as one token; an empty body
            // throws NoSuchElementException, which the catch below turns into null.
            String json = new Scanner(new URL(DownloadUtils.ipLookupUrl).openStream(), "UTF-8").useDelimiter("\\A").next();
            return new Gson().fromJson(json, IPLocation.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onPostExecute(IPLocation ipLocation) {
        // null means failure, so an older location is kept rather than overwritten.
        if (ipLocation != null) {
            DownloadUtils.ipLocation = ipLocation;
        }
    }

    /**
     * Marks the screen that starts lookups; the result is read from DownloadUtils.ipLocation.
     */
    public interface IpLookupCallback {
    }
}
