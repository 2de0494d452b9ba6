/*
 * Ties a QuitLessonListener's subscription to the lesson pause event to a lifecycle: it is added
 * on create and removed on destroy.
 */
package com.liulishuo.engzo.bell.business.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.liulishuo.engzo.bell.BellApplication

class LessonPauseObserver(private val listener: QuitLessonListener):LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        BellApplication.service.addListener("bell.event.lesson.pause", listener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // This must use the same event key and the same listener instance as onCreate, or the
        // registration outlives the lifecycle owner.
        BellApplication.service.removeListener("bell.event.lesson.pause", listener)
    }
}
