/*
 * Adapts lesson pause and resume events from the event bus into ON_PAUSE and ON_RESUME callbacks
 * for the observers it holds. onCreate subscribes the progress listener on the "event.cc.pause"
 * channel and onDestroy unsubscribes it, so events only reach observers between those two calls.
 * Each pause or resume op is sent to every observer in list order, but only when an owner was
 * passed in. The state it reports starts as INITIALIZED, and nothing in this class moves it.
 */
package com.liulishuo.overlord.corecourse.util

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.liulishuo.lingodarwin.center.task.PrioritizedTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.overlord.corecourse.event.CCLessonProgressEvent
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.EventBus

class CCLessonLifecycle(private val owner: LifecycleOwner? = null) : Lifecycle() {
    private val observers = ArrayList<LifecycleEventObserver>()

    private var state: State = State.INITIALIZED

    override fun getCurrentState(): State = state

    @SuppressLint("RestrictedApi")
    private fun notifyResumed() {
        CoreCourseLogger.logInfo(this, "cc lesson resumed")
        observers.forEach {
            // With a null owner no observer is called, though the log line above is still written.
            owner?.let { owner ->
                it.onStateChanged(owner, Event.ON_RESUME)
            }
        }
    }

    @SuppressLint("RestrictedApi")
    private fun notifyPaused() {
        CoreCourseLogger.logInfo(this, "cc lesson paused")
        observers.forEach {
            owner?.let { owner ->
                it.onStateChanged(owner, Event.ON_PAUSE)
            }
        }
    }

    override fun addObserver(observer: LifecycleObserver) {
        CoreCourseLogger.logInfo(this, "add observer: %s", observer)
        // Only event observers are kept, since delivery calls onStateChanged directly; any other
        // observer type throws here. The list allows duplicates, so an observer added twice gets
        // each event twice.
        if (observer is LifecycleEventObserver) {
            observers.add(observer)
        } else {
            throw IllegalArgumentException("need LifecycleEventObserver")
        }
    }

    override fun removeObserver(observer: LifecycleObserver) {
        CoreCourseLogger.logInfo(this, "remove observer: %s", observer)
        // ArrayList.remove drops only the first match, so a twice-added observer needs two
        // removals.
        observers.remove(observer)
    }

    private val progressListener = object : PrioritizedTask(0) {
        override fun callback(event: Task): Boolean {
            // A task that is not a CCLessonProgressEvent throws ClassCastException here; ops other
            // than pause and resume are ignored.
            when ((event as CCLessonProgressEvent).op) {
                CCLessonProgressEvent.Op.pause -> {
                    this@CCLessonLifecycle.notifyPaused()
                }
                CCLessonProgressEvent.Op.resume -> {
                    this@CCLessonLifecycle.notifyResumed()
                }
                else -> {
                }
            }
            return false
        }
    }

    fun onCreate() {
        CoreCourseLogger.logInfo(this, "on create")
        // The same listener instance must be passed to removeListener in onDestroy, or it stays
        // registered.
        EventBus.getEventPool().addListener("event.cc.pause", progressListener)
    }

    fun onDestroy() {
        CoreCourseLogger.logInfo(this, "on destroy")
        EventBus.getEventPool().removeListener("event.cc.pause", progressListener)
    }
}
