/*
 * Forwards process lifecycle events to AppOpenManagerNew with direct calls. Only ON_START is
 * handled, and only outside the ON_ANY pass, where it calls onStart. All other events are ignored.
 */
package com.welravo.instafb.downloader;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManagerNew_LifecycleAdapter implements GeneratedAdapter {
    public final AppOpenManagerNew mReceiver;

    public AppOpenManagerNew_LifecycleAdapter(AppOpenManagerNew myReceiver) {
        this.mReceiver = myReceiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The onAny pass would serve ON_ANY handlers, and the receiver declares none, so that pass
        // does nothing.
        if (!onAny) {
            if (event == Lifecycle.Event.ON_START) {
                // With a logger, onStart runs only if logger.approveCall accepts the "onStart" key.
                if (!hasLogger || logger.approveCall("onStart", 1)) {
                    this.mReceiver.onStart();
                }
            }
        }
    }
}
