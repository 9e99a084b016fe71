/*
 * Loads the login page in a WebView and checks the cookie store after every finished page load.
 * The first load whose cookies hold both the user id and the session id writes them to preferences
 * and finishes with RESULT_OK. getCookie parses the raw cookie string for all three lookups.
 */
package com.welravo.instafb.downloader;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Instagram sign-in in a WebView. Once the page's cookies hold a session, the user id, session id,
 * csrf token and the whole cookie string are stored for InstaDownloadActivity and RESULT_OK is
 * returned.
 */
public class InstaLoginActivity extends AppCompatActivity {

    public static String loginUrl = "https://www.instagram.com/accounts/login/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        WebView webView = findViewById(R.id.login_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // CookieManager returns null when the URL has no cookies; getCookie turns that
                // case into empty strings.
                String cookies = CookieManager.getInstance().getCookie(url);
                String userId = getCookie(cookies, "ds_user_id");
                String sessionId = getCookie(cookies, "sessionid");
                // A page without both cookies leaves the activity open, and the check runs again
                // after the next page load.
                if (!userId.isEmpty() && !sessionId.isEmpty()) {
                    SharedPreferences.Editor editor = getSharedPreferences("aamyaddpreferncein", MODE_PRIVATE).edit();
                    editor.putBoolean("myInstaLogin", true);
                    editor.putString("insuserid", userId);
                    editor.putString("inssessionid", sessionId);
                    // The full raw cookie string is stored alongside the parsed values.
                    editor.putString("Cookies", cookies);
                    editor.putString("csrf", getCookie(cookies, "csrftoken"));
                    editor.apply();
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        webView.loadUrl(loginUrl);
    }

    // Value of one cookie in a "name=value; name2=value2" string, or "" when absent
    public static String getCookie(String cookies, String name) {
        if (cookies != null) {
            // Example: "csrftoken=ab; ds_user_id=42" splits into "csrftoken=ab" and "
            // ds_user_id=42", and trim removes the leading space before the names are compared.
            for (String cookie : cookies.split(";")) {
                // The limit of 2 keeps any further '=' in the value; for example "a=b=c" gives the
                // name "a" and the value "b=c".
                String[] pair = cookie.trim().split("=", 2);
                // The name match is exact and case-sensitive, the first match wins, and a bare
                // name without '=' is skipped.
                if (pair.length == 2 && pair[0].equals(name))
                    return pair[1];
            }
        }
        return "";
    }
}
