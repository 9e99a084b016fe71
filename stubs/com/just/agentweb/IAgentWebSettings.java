// Stand-in for AgentWeb's IAgentWebSettings (com.just.agentweb, not served here): something that
// applies its settings to a WebView.
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {
    IAgentWebSettings toSetting(WebView webView);
}
