// Stand-in for AgentWeb's AbsAgentWebSettings (com.just.agentweb, not served here): a settings
// object bound to one WebView. a(WebView) takes that WebView's WebSettings into field a; subclasses
// configure them and are told the owning AgentWeb through e(...).
package d.e.a;

import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class a implements j0 {
    /** The settings of the WebView last passed to a(WebView). */
    protected WebSettings a;

    @Override
    public j0 a(WebView webView) {
        this.a = webView.getSettings();
        return this;
    }

    public abstract void e(d_2 agentWeb);
}
