package com.welravo.instafb.downloader;

import c.s.f_2;
import c.s.g_2;
import c.s.k_2;
import c.s.p;

public class AppOpenManagerNew_LifecycleAdapter implements f_2 {
    public final AppOpenManagerNew mReceiver;

    public AppOpenManagerNew_LifecycleAdapter(AppOpenManagerNew myReceiver) {
        this.mReceiver = myReceiver;
    }

    @Override
    public void a(k_2 owner, g_2.a event, boolean onAny, p logger) {
        boolean hasLogger = logger != null;
        // Only specific events are handled; ON_START alone reaches the receiver.
        if (!onAny) {
            if (event == g_2.a.ON_START) {
                // With a logger, onStart runs only if logger.a accepts the "onStart" key.
                if (!hasLogger || logger.a("onStart", 1)) {
                    this.mReceiver.onStart();
                }
            }
        }
    }
}
