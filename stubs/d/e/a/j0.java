// Stand-in for AgentWeb's IAgentWebSettings (com.just.agentweb, not served here): something that
// applies its settings to a WebView.
package d.e.a;

import android.webkit.WebView;

public interface j0 {
    j0 a(WebView webView);
}
