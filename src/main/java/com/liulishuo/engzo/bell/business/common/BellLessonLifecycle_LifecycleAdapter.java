/*
 * Routes each androidx lifecycle event from ON_CREATE to ON_DESTROY to the BellLessonLifecycle
 * method of the same name, passing the owner along. Calls flagged onAny, and events with no
 * matching branch, do nothing. When a MethodCallsLogger is given, a method runs only if
 * approveCall agrees. The logger refuses a name and call type it has already recorded, so a
 * handler is not called twice for one event. Without a logger, every matching event calls through.
 */
package com.liulishuo.engzo.bell.business.common;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BellLessonLifecycle_LifecycleAdapter implements GeneratedAdapter {
    final BellLessonLifecycle lifecycle;

    BellLessonLifecycle_LifecycleAdapter(BellLessonLifecycle bellLessonLifecycle) {
        this.lifecycle = bellLessonLifecycle;
    }

    @Override
    public void callMethods(LifecycleOwner lifecycleOwner, Lifecycle.Event event, boolean onAny, MethodCallsLogger methodCallsLogger) {
        boolean hasLogger = methodCallsLogger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // Call type 2 marks a handler taking only the LifecycleOwner, and the logger records
            // it together with the method name.
            if (!hasLogger || methodCallsLogger.approveCall("onCreate", 2)) {
                this.lifecycle.onCreate(lifecycleOwner);
            }
        } else if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || methodCallsLogger.approveCall("onStart", 2)) {
                this.lifecycle.onStart(lifecycleOwner);
            }
        } else if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || methodCallsLogger.approveCall("onResume", 2)) {
                this.lifecycle.onResume(lifecycleOwner);
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || methodCallsLogger.approveCall("onPause", 2)) {
                this.lifecycle.onPause(lifecycleOwner);
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || methodCallsLogger.approveCall("onStop", 2)) {
                this.lifecycle.onStop(lifecycleOwner);
            }
        } else if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || methodCallsLogger.approveCall("onDestroy", 2))) {
            this.lifecycle.onDestroy(lifecycleOwner);
        }
    }
}
