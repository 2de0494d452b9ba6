/*
 * Lifecycle observer that turns ON_RESUME and ON_PAUSE events into calls on the resume and pause
 * callbacks stored in its binder, skipping any callback left null.
 */
package com.liulishuo.lingoweb.handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

class BinderLifecycleObserver implements LifecycleObserver {
    /**
     * Must be assigned before the first event, since both handlers dereference it without a check.
     */
    LifecycleBinder binder;

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    void onResume() {
        if (binder.resumeCallback != null) {
            binder.resumeCallback.onResume();
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    void onPause() {
        if (binder.pauseCallback != null) {
            binder.pauseCallback.onPause();
        }
    }
}
