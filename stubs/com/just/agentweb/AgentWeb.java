// Stand-in for AgentWeb (com.just.agentweb.AgentWeb, not served here): type name only; the app
// builds no AgentWeb and only receives one in AbsAgentWebSettings.bindAgentWebSupport(...).
package com.just.agentweb;

public class AgentWeb {
}
