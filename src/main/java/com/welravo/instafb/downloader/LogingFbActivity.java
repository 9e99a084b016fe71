/*
 * Shows the sign-in page in a WebView with JavaScript on and checks the cookies for the page after
 * every finished load. The activity stays open until both c_user and xs are non-empty. Then a
 * script reads fb_dtsg from the page, and its callback writes the login flag, the cookie string
 * and the token into "myaddprefernce" before setting RESULT_OK and finishing. Nothing is stored
 * while either cookie is missing, so leaving early returns the default canceled result.
 */
package com.welravo.instafb.downloader;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Facebook sign-in in a WebView. Once the page's cookies hold a session (c_user, xs), the cookie
 * string and the page's fb_dtsg token are stored for FBDownloadActivity and RESULT_OK is returned.
 */
public class LogingFbActivity extends AppCompatActivity {

    /**
     * Public and mutable so the start address can be changed before the activity is created;
     * onCreate reads it once, when it loads the page.
     */
    public static String loginUrl = "https://m.facebook.com/login.php";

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
                // Only cookies visible to the URL that just finished are read, as one "name=value;
                // name=value" string from which the c_user and xs values are picked.
                final String cookies = CookieManager.getInstance().getCookie(url);
                // If either session cookie is empty the page is left as it is, and the check runs
                // again on the next finished load.
                if (InstaLoginActivity.getCookie(cookies, "c_user").isEmpty() || InstaLoginActivity.getCookie(cookies, "xs").isEmpty())
                    return;
                // The script returns the value of the first element named fb_dtsg, or an empty
                // string when the page has none, so the callback also runs on pages without the
                // token.
                view.evaluateJavascript("(function(){var e=document.getElementsByName('fb_dtsg');return e.length?e[0].value:'';})()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String key) {
                        SharedPreferences.Editor editor = getSharedPreferences("myaddprefernce", MODE_PRIVATE).edit();
                        editor.putBoolean("myfblogin", true);
                        editor.putString("myfbCookies", cookies);
                        // The script's answer is a JSON string: drop its quotes
                        editor.putString("myfbKey", key == null ? "" : key.replace("\"", ""));
                        // apply updates the in-memory preferences at once, so the caller can read
                        // the values as soon as the result arrives.
                        editor.apply();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
        webView.loadUrl(loginUrl);
    }
}
