/*
 * Fetches the settings JSON in an AsyncTask and applies it on the main thread. Every top-level key
 * is copied into the default preferences with a type chosen from its JSON value, then
 * firsttime_load is set and everything is committed. After that, five string flags in
 * DownloadUtils are overwritten and isloaded_adsid becomes true. A failed fetch or parse leaves
 * the preferences, the flags and isloaded_adsid unchanged.
 */
package com.welravo.instafb.downloader.data;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.welravo.instafb.downloader.SplashActivity;

import org.json.JSONObject;

import java.net.URL;
import java.util.Iterator;
import java.util.Scanner;

import app.core.DownloadUtils;

/**
 * Loads the remote settings (DownloadUtils.settingsUrl) off the main thread. Ad unit ids and
 * interstitial limits go into the default preferences under their own keys, with firsttime_load
 * set, so SplashActivity reads them; the remote flags go into DownloadUtils.
 */
public class AdsKey {
    /**
     * Becomes true only after a successful load has been applied, and nothing here sets it back to
     * false.
     */
    public static boolean isloaded_adsid = false;

    public static void LoadAdsData(final SplashActivity activity) {
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            public JSONObject doInBackground(Void... voids) {
                try {
                    // The "\\A" delimiter makes Scanner return the whole body as one token. An
                    // empty body makes next() throw, which ends in null just like a network or
                    // JSON error.
                    return new JSONObject(new Scanner(new URL(DownloadUtils.settingsUrl).openStream(), "UTF-8").useDelimiter("\\A").next());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onPostExecute(JSONObject json) {
                if (json == null) {
                    return;
                }
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = json.opt(key);
                    // Booleans and Integers keep their types. Anything else, such as a Long, a
                    // Double or a nested object, is stored as its string form; for example, 2.5
                    // becomes "2.5".
                    if (value instanceof Boolean) {
                        edit.putBoolean(key, (Boolean) value);
                    } else if (value instanceof Integer) {
                        edit.putInt(key, (Integer) value);
                    } else {
                        edit.putString(key, String.valueOf(value));
                    }
                }
                edit.putBoolean("firsttime_load", true);
                // commit writes synchronously, so the keys are saved before the flags change and
                // isloaded_adsid is set.
                edit.commit();
                // Each flag falls back to its current value when the key is absent, so a settings
                // answer without it keeps the earlier value.
                DownloadUtils.vpnRequired = json.optString("vpnRequired", DownloadUtils.vpnRequired);
                DownloadUtils.showVpnPrompt = json.optString("showVpnPrompt", DownloadUtils.showVpnPrompt);
                DownloadUtils.vpnEnabled = json.optString("vpnEnabled", DownloadUtils.vpnEnabled);
                DownloadUtils.hideAds = json.optString("hideAds", DownloadUtils.hideAds);
                DownloadUtils.downloadUrl = json.optString("downloadUrl", DownloadUtils.downloadUrl);
                isloaded_adsid = true;
            }
        }.execute();
    }
}
