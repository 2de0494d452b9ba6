/*
 * Routes Lifecycle events to a LingoVideoPlayer.LifecycleHandler: ON_DESTROY goes to release,
 * ON_PAUSE to onPause and ON_RESUME to onResume, and other events do nothing.
 */
package com.liulishuo.lingoplayer;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LingoVideoPlayer_LifecycleHandler_LifecycleAdapter implements GeneratedAdapter {
    final LingoVideoPlayer.LifecycleHandler lifecycleHandler;

    LingoVideoPlayer_LifecycleHandler_LifecycleAdapter(LingoVideoPlayer.LifecycleHandler lifecycleHandler) {
        this.lifecycleHandler = lifecycleHandler;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The ON_ANY pass does nothing. When a MethodCallsLogger is present, each handler method
        // runs only if approveCall accepts it, which keeps one method from being invoked twice for
        // a single event.
        if (!onAny) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                if (!hasLogger || logger.approveCall("release", 1)) {
                    this.lifecycleHandler.release();
                }
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                if (!hasLogger || logger.approveCall("onPause", 1)) {
                    this.lifecycleHandler.onPause();
                }
            } else if (event == Lifecycle.Event.ON_RESUME) {
                if (!hasLogger || logger.approveCall("onResume", 1)) {
                    this.lifecycleHandler.onResume();
                }
            }
        }
    }
}
