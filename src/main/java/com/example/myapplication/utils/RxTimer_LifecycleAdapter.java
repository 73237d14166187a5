/*
 * Passes lifecycle events from a LifecycleOwner to the wrapped RxTimer and calls its
 * onOwnerDestory only on ON_DESTROY.
 */
package com.example.myapplication.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class RxTimer_LifecycleAdapter implements GeneratedAdapter {
    public final RxTimer timer;

    public RxTimer_LifecycleAdapter(RxTimer timer) {
        this.timer = timer;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The ON_ANY dispatch is ignored, so the timer hears a destroy only through the specific
        // ON_DESTROY pass.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // A present logger can veto a repeat call for this event. Without a logger, the call
            // always runs.
            if (!hasLogger || logger.approveCall("onOwnerDestory", 2)) {
                timer.onOwnerDestory(owner);
            }
        }
    }
}
