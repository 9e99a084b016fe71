// Stand-in for AgentWeb's AbsAgentWebSettings (com.just.agentweb, not served here): a settings
// object bound to one WebView. toSetting(WebView) takes that WebView's WebSettings; subclasses
// configure them through getWebSettings() and are told the owning AgentWeb through
// bindAgentWebSupport(...).
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings implements IAgentWebSettings {
    /** The settings of the WebView last passed to toSetting(WebView). */
    private WebSettings mWebSettings;

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        // Only takes the settings; AgentWeb's own toSetting also applies its default WebView
        // settings.
        this.mWebSettings = webView.getSettings();
        return this;
    }

    public WebSettings getWebSettings() {
        return mWebSettings;
    }

    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);
}
