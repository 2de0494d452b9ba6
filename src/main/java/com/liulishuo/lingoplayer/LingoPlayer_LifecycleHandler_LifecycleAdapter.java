/*
 * Routes Lifecycle events to a LingoPlayer.LifecycleHandler, forwarding ON_DESTROY to its release
 * method and ignoring all other events.
 */
package com.liulishuo.lingoplayer;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LingoPlayer_LifecycleHandler_LifecycleAdapter implements GeneratedAdapter {
    final LingoPlayer.LifecycleHandler lifecycleHandler;

    LingoPlayer_LifecycleHandler_LifecycleAdapter(LingoPlayer.LifecycleHandler lifecycleHandler) {
        this.lifecycleHandler = lifecycleHandler;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Nothing runs on the ON_ANY pass (onAny true). When a MethodCallsLogger is given,
        // approveCall decides whether release runs, which lets it suppress a second invocation for
        // the same event.
        if (!onAny) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                if (!hasLogger || logger.approveCall("release", 1)) {
                    this.lifecycleHandler.release();
                }
            }
        }
    }
}
