/*
 * Holds process-wide shared state as public static fields: ad unit IDs, ad and splash flags,
 * server lists, download and delete bookkeeping, and the folders under the public Downloads
 * directory where files are saved. The static initializers read string resources through
 * App.instance, so that instance must exist before this class is first touched. enqueueDownload
 * hands a URL to the system DownloadManager, and savedFile computes the same destination. An
 * instance wraps the default SharedPreferences with getters and putters that load the preferences
 * lazily from a Context.
 */
package app.core;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;

import app.download.StatusImage;

import com.welravo.instafb.downloader.App;
import com.welravo.instafb.downloader.R;
import com.welravo.instafb.downloader.data.IPLocation;
import com.welravo.instafb.downloader.data.ServerModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DownloadUtils {

    /**
     * getInstance returns this as it is; nothing in this class assigns it.
     */
    public static DownloadUtils instance;
    /**
     * Both handlers bind to the Looper of whichever thread first loads the class; new Handler()
     * throws if that thread has no Looper.
     */
    public static Handler mainHandler = new Handler();
    public static Handler uiHandler = new Handler();
    public SharedPreferences prefs;

    /**
     * Ad unit IDs passed to ad loads; InterstitialAdManager loads with interstitialAdUnit, and
     * each ID has a Backup or alternate twin.
     */
    public static String interstitialAdUnit = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String interstitialAdUnitBackup = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String bannerAdUnit = "YOUR_BANNER_AD_UNIT_ID";
    public static String bannerAdUnitBackup = "YOUR_BANNER_AD_UNIT_ID";
    public static String nativeAdUnit = "YOUR_NATIVE_AD_UNIT_ID";
    public static String nativeAdUnitBackup = "YOUR_NATIVE_AD_UNIT_ID";
    public static String nativeAdUnitAlt = "YOUR_NATIVE_AD_UNIT_ID";
    public static String nativeAdUnitAltTwo = "YOUR_NATIVE_AD_UNIT_ID";
    public static String openAppAdUnit = "YOUR_APP_OPEN_AD_UNIT_ID";
    public static String openAppAdUnitBackup = "YOUR_APP_OPEN_AD_UNIT_ID_2";

    public static DownloadedImagesFragment imagesFragment;

    public static StatusImage statusImage;
    public static StatusImage savedStatusImage;
    public static CompletedDownloadsFragment downloadsFragment;
    public static DownloadedFile selectedItem;
    /**
     * Both lists start empty and lastFetchTime starts at 0; nothing in this class fills them.
     */
    public static ArrayList<ServerModel> serverList = new ArrayList<>();
    public static ArrayList<ServerModel> backupServerList = new ArrayList<>();
    public static long lastFetchTime = 0;
    public static boolean serversLoaded = false;

    public static IPLocation ipLocation = null;
    public static boolean splashAd = false;
    public static boolean adRequested = false;
    public static boolean adShown = false;
    public static boolean splashAdsStarted = false;
    public static boolean resumeAd = false;
    /**
     * These switches are "yes"/"no" strings that the splash callbacks test with matches("yes"), so
     * any other value counts as no.
     */
    public static String vpnEnabled = "no";
    public static String hideAds = "no";
    public static String showVpnPrompt = "yes";
    public static String vpnRequired = "no";
    public static String pendingUrl;
    public static String downloadUrl = "";
    // Addresses of the app's backend (settings, server list, IP lookup); string resources, so a
    // build or a test can point them elsewhere.
    public static String settingsUrl = App.instance.getResources().getString(R.string.settings_url);
    public static String serverListUrl = App.instance.getResources().getString(R.string.server_list_url);
    public static String ipLookupUrl = App.instance.getResources().getString(R.string.ip_lookup_url);
    public static boolean isDownloading = false;
    public static int retryCount = 0;
    public static boolean isRunning =  false;
    /**
     * Row index of the pending delete, written by DeleteClickListener just before the system
     * delete prompt.
     */
    public static int pendingDeletePosition = 0;
    public static int selectedPosition = 0;
    /**
     * Set to 1 by DownloadsAdapter.requestDeletion when it launches the delete prompt.
     */
    public static int deleteStatus = 0;
    public static boolean isDeleting = false;
    public static boolean adLoading = false;
    public static boolean adDismissed = false;
    public static boolean adClosed = false;

    public static DownloadedFile pendingFile;

    /**
     * Public Downloads folder. appDownloadDir is its subfolder named by the download_dirc string,
     * with Images/ and wpDownload/ beneath it. These are only File paths; nothing here creates the
     * folders.
     */
    public static File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    public static File appDownloadDir = new File(downloadsDir,  App.instance.getResources().getString(R.string.download_dirc));
    public static File wpDownloadDir = new File(appDownloadDir, "wpDownload/");
    public static File imageDir = new File(appDownloadDir, "Images/");
    /**
     * Where saved WhatsApp statuses go: the status savers create appDownloadDir before copying
     * into these, and the download icons look there.
     */
    public static File mainDownloadDir = appDownloadDir;
    public static File saveDir = appDownloadDir;
    public static File downloadDir = appDownloadDir;
   /**
    * Maps a search engine key to a URL prefix that ends in its query parameter.
    */
   public static final Map<String, String> searchEngines;
    static {
        new File(appDownloadDir, "wpVideo/");

        // Double-brace initialization builds an anonymous HashMap subclass, so the map stays
        // mutable even though the field is final.
        searchEngines  = new HashMap<String, String>() {{

            put("google", "https://www.google.com/search?q=");
            put("baidu", "https://www.baidu.com/s?wd=");
            put("yahoo", "https://search.yahoo.com/search?p=");
            put("duckduckgo", "https://duckduckgo.com/?q=");
            put("yandex", "https://yandex.ru/yandsearch?lr=");
            put("bing", "https://bing.com/search?q=");

        }};
    }

    /**
     * Loads the default preferences; getInstance never calls this constructor.
     */
    public DownloadUtils( Context context ) {
        prefs = PreferenceManager.getDefaultSharedPreferences( context );
    }

    /**
     * Queues url with DownloadManager over mobile or Wi-Fi and notifies on completion. A name
     * containing ".png" goes into the Images subfolder with every ".png" removed, e.g. "a.png.jpg"
     * is saved as Images/a.jpg; any other name goes straight into the app folder.
     */
    public static void enqueueDownload(String url, String downloadDirc, Context context, String fileName) {
        Uri imageUrl = Uri.parse(url);
        String destinationDirectory = Environment.DIRECTORY_DOWNLOADS;
        DownloadManager.Request request = new DownloadManager.Request(imageUrl);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("" + fileName);
        request.setVisibleInDownloadsUi(true);

        if(fileName.contains(".png")){

            fileName = fileName.replace(".png","");
            // The path is relative to the public Downloads directory, giving
            // Downloads/<download_dirc>/Images/<name>.
            request.setDestinationInExternalPublicDir(destinationDirectory, "/"+App.instance.getResources().getString(R.string.download_dirc)+"/Images/"+fileName);

        }
        else{

            request.setDestinationInExternalPublicDir(destinationDirectory, "/"+App.instance.getResources().getString(R.string.download_dirc)+"/"+fileName);

        }

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns a download ID that is discarded here, so the download can't be tracked
        // from this method.
        downloadManager.enqueue(request);
        try {

            // Scans downloadDirc/fileName using the name after any ".png" removal; the completion
            // listener does nothing.
            MediaScannerConnection.scanFile(context,new String[]{new File(downloadDirc,fileName).getAbsolutePath()},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        }
        catch(Exception ex){

            ex.printStackTrace();

        }

    }

    /**
     * The file that enqueueDownload saves fileName as: in imageDir without ".png" for a name
     * holding it, else in appDownloadDir.
     */
    public static File savedFile(String fileName) {
        return fileName.contains(".png") ? new File(imageDir, fileName.replace(".png", "")) : new File(appDownloadDir, fileName);
    }

    public static DownloadUtils getInstance() {

        return instance;

    }

    /**
     * Returns true only when an active network exists and is both available and connected; a null
     * service or any exception gives false.
     */
    public static boolean isNetworkAvailable(Context context) {

        try{
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivityManager.getActiveNetworkInfo() != null &&
                    connectivityManager.getActiveNetworkInfo().isAvailable() &&
                    connectivityManager.getActiveNetworkInfo().isConnected();
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        return false;
    }



    /**
     * Each getter and putter reloads the default preferences from context when prefs is null, so
     * they also work on an instance whose prefs was never set. A missing key reads as false here.
     */
    public boolean getBoolean( Context context, String key ) {

        if(prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean( key, false );

    }

    public int getInt( Context context, String key ) {

        if(prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as 0.
        return prefs.getInt( key, 0 );

    }

    public String getString2(Context context, String key ) {

        if(prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key yields an empty string, never null.
        return prefs.getString( key, "" );

    }

    public void putBoolean( Context context, String key, boolean value ) {

        if(prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean( key, value );
        // commit writes synchronously and blocks the calling thread until the value is saved.
        editor.commit();

    }

    public void putInt( Context context, String key, int value ) {

        if(prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt( key, value );
        editor.commit();

    }

    public void putString( Context context, String key, String value ) {

        if(prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString( key, value );
        editor.commit();

    }

}
