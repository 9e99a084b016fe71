// Stand-in for AgentWeb (com.just.agentweb.AgentWeb, not served here): type name only; the app
// builds no AgentWeb and only receives one in AbsAgentWebSettings.e(...).
package d.e.a;

public class d_2 {
}
