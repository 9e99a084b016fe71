/*
 * Applies this app's WebView settings on top of AgentWeb's defaults whenever AgentWeb calls
 * toSetting. The constructor opens the app's private preferences file, named by a string resource.
 * Each toSetting call then reads the incognito switch from that file. Pages get JavaScript, pinch
 * zoom and geolocation, load with no cache, and use the platform's default user agent.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;
import com.welravo.instafb.downloader.R;

public class WebViewConfigurator extends AbsAgentWebSettings {
    public Context context;
    public SharedPreferences prefs;

    public WebViewConfigurator(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(context.getString(R.string.pref_file_name), Context.MODE_PRIVATE);
    }

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        // super.toSetting runs first, so the values below override AgentWeb's defaults.
        super.toSetting(webView);
        getWebSettings().setAllowFileAccess(false);
        getWebSettings().setUseWideViewPort(true);
        getWebSettings().setLoadWithOverviewMode(false);
        getWebSettings().setSupportZoom(true);
        getWebSettings().setBuiltInZoomControls(true);
        // Built-in zoom with hidden controls keeps pinch zoom working without on-screen zoom
        // buttons.
        getWebSettings().setDisplayZoomControls(false);
        getWebSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        getWebSettings().setNeedInitialFocus(true);
        getWebSettings().setDefaultTextEncodingName("utf-8");
        getWebSettings().setDefaultFontSize(16);
        getWebSettings().setMinimumFontSize(12);
        getWebSettings().setGeolocationEnabled(true);
        // LOAD_NO_CACHE fetches every page from the network instead of the HTTP cache.
        getWebSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getWebSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getWebSettings().setJavaScriptEnabled(true);
        getWebSettings().setUserAgentString(WebSettings.getDefaultUserAgent(this.context));
        this.prefs.getString(this.context.getString(R.string.pref_key_user_agent), "andorid").toLowerCase();
        // Incognito mode turns off the database and DOM storage. Otherwise both are on. (The
        // app-cache switch is gone from current Android WebSettings.)
        if (this.prefs.getBoolean(this.context.getString(R.string.pref_key_incognito_mode), false)) {
            getWebSettings().setDatabaseEnabled(false);
            getWebSettings().setDomStorageEnabled(false);
        } else {
            getWebSettings().setDatabaseEnabled(true);
            getWebSettings().setDomStorageEnabled(true);
        }
        // Returns itself, so the caller receives these settings as its IAgentWebSettings.
        return this;
    }

    @Override
    public void bindAgentWebSupport(AgentWeb agentWeb) {

    }
}
