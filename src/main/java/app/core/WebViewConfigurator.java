package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welravo.instafb.downloader.R;

public class WebViewConfigurator extends d.e.a.a {
    public Context context;
    public SharedPreferences prefs;

    public WebViewConfigurator(Context context) {
        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = context.getSharedPreferences(context.getString(R.string.pref_file_name), 0);
    }

    @Override
    public d.e.a.j0 a(WebView webView) {
        super.a(webView);
        // File URLs are blocked, while JavaScript and automatic window opening are allowed below.
        this.a.setAllowFileAccess(false);
        this.a.setUseWideViewPort(true);
        this.a.setLoadWithOverviewMode(false);
        this.a.setSupportZoom(true);
        this.a.setBuiltInZoomControls(true);
        this.a.setDisplayZoomControls(false);
        this.a.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        this.a.setNeedInitialFocus(true);
        this.a.setDefaultTextEncodingName("utf-8");
        this.a.setDefaultFontSize(16);
        this.a.setMinimumFontSize(12);
        this.a.setGeolocationEnabled(true);
        // Mode 2 is WebSettings.LOAD_NO_CACHE, so pages always load from the network.
        this.a.setCacheMode(2);
        this.a.setJavaScriptCanOpenWindowsAutomatically(true);
        this.a.setJavaScriptEnabled(true);
        // Uses the platform's default user agent.
        this.a.setUserAgentString(WebSettings.getDefaultUserAgent(this.context));
        this.prefs.getString(this.context.getString(R.string.pref_key_user_agent), "andorid").toLowerCase();
        // Incognito mode turns off the database and DOM storage. Otherwise both are on. (The
        // app-cache switch is gone from current Android WebSettings.)
        if (this.prefs.getBoolean(this.context.getString(R.string.pref_key_incognito_mode), false)) {
            this.a.setDatabaseEnabled(false);
            this.a.setDomStorageEnabled(false);
        } else {
            this.a.setDatabaseEnabled(true);
            this.a.setDomStorageEnabled(true);
        }
        return this;
    }

    @Override
    public void e(d.e.a.d_2 webViewEvent) {

    }
}
