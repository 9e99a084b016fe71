/*
 * Handles a click on one tray row. It looks up the TrayModel at the bound position, reaches
 * InstaDownloadActivity through the adapter's TrayCallbackAdapter, and asks the activity's
 * apiClient for the full feed of that tray's user. With a network it shows the progress bar and
 * passes activity.reelCallback to receive the result; without one it shows a toast.
 */
package app.core;

import android.view.View;
import android.widget.Toast;

import com.welravo.instafb.downloader.InstaDownloadActivity;
import com.welravo.instafb.downloader.data.TrayModel;

import java.util.Objects;

public class TrayClickListener implements View.OnClickListener {
    public final TrayAdapter adapter;
    public final int position;

    public TrayClickListener(TrayAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        TrayAdapter.TrayListener listener = adapter.listener;
        int index = position;
        TrayModel trayModel = adapter.trays.get(index);
        TrayCallbackAdapter trayCallback = (TrayCallbackAdapter) listener;
        // A null listener throws NullPointerException here, outside the try; a listener of another
        // type already fails at the cast above.
        Objects.requireNonNull(trayCallback);
        try {
            if (DownloadUtils.isNetworkAvailable(trayCallback.owner.outer)) {
                trayCallback.owner.outer.progressBar.setVisibility(View.VISIBLE);
                InstaDownloadActivity activity = trayCallback.owner.outer;
                // The cookie reads ds_user_id=<insuserid>; sessionid=<inssessionid>, with an empty
                // value when either preference is missing.
                activity.apiClient.getFullDetailFeed(activity.reelCallback, String.valueOf(trayModel.getUser().getPk()), "ds_user_id=" + trayCallback.owner.outer.prefs.getString("insuserid", "") + "; sessionid=" + trayCallback.owner.outer.prefs.getString("inssessionid", ""));
                return;
            }
            Toast.makeText(trayCallback.owner.outer, "No Internet Connection", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
