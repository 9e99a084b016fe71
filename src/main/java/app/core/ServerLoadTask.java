/*
 * Downloads and parses the server list on a worker thread. On the main thread it then refills the
 * two shared lists and posts messages to the screens' handlers.
 */
package app.core;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welravo.instafb.downloader.data.ServerModel;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Loads the server list from DownloadUtils.serverListUrl into DownloadUtils.serverList and
 * backupServerList, then tells the waiting screens: VpnActivity's uiHandler (what == 2) when its
 * tap started the load (isRunning), SelectContryActivity's mainHandler (what == 1).
 */
public class ServerLoadTask extends AsyncTask<Void, Void, ArrayList<ServerModel>> {
    public final Activity activity;

    public ServerLoadTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ArrayList<ServerModel> doInBackground(Void... voids) {
        try {
            String json = new Scanner(new URL(DownloadUtils.serverListUrl).openStream(), "UTF-8").useDelimiter("\\A").next();
            // The TypeToken keeps the element type, so Gson builds ServerModel objects rather than
            // generic maps.
            return new Gson().fromJson(json, new TypeToken<ArrayList<ServerModel>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onPostExecute(ArrayList<ServerModel> servers) {
        // On failure the lists stay as they were and VpnActivity is not asked to connect again.
        if (servers != null) {
            // The lists are cleared and refilled in place, so code holding these list objects sees
            // the new contents without any reassignment.
            DownloadUtils.serverList.clear();
            DownloadUtils.serverList.addAll(servers);
            DownloadUtils.backupServerList.clear();
            DownloadUtils.backupServerList.addAll(servers);
            // uiHandler is only messaged after a successful load, and only while isRunning is set.
            if (DownloadUtils.isRunning) {
                DownloadUtils.uiHandler.sendEmptyMessage(2);
            }
        }
        // Sent on success and on failure alike, so the picker hears back either way.
        DownloadUtils.mainHandler.sendEmptyMessage(1);
    }
}
