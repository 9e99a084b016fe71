/*
 * Runnable that acts only while the activity is not connected. It puts the first entry of
 * DownloadUtils.serverList in activity.serverModel and saves that entry as Gson JSON under
 * MyObject in the default shared preferences.
 */
package app.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welravo.instafb.downloader.VpnActivity;

 public class VpnStartTask implements  Runnable {

    public final  VpnActivity activity;
     public  VpnStartTask(VpnActivity activity) {
         this.activity = activity;
     }

     @Override
     public void run() {

       if (!activity.connected){
           // An empty serverList makes get(0) throw here.
           activity.serverModel = DownloadUtils.serverList.get(0);
           SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
           SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
           com.google.gson.Gson gson = new com.google.gson.Gson();
           String json = gson.toJson(activity.serverModel);
           prefsEditor.putString("MyObject", json);
           // commit writes synchronously, blocking the running thread until the preferences are
           // saved.
           prefsEditor.commit();

       }

     }
 }
