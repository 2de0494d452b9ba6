/*
 * Provides a lesson-scoped Lifecycle that follows the upstream lifecycle it observes and can also
 * be paused and resumed by lesson commands from the application service. Upstream events and
 * commands both go through the same onPause/onResume handlers. These handlers update the current
 * state and forward each event to the registered observers. A pause counter makes resume wait
 * until every pause, from either source, has been matched by a resume.
 */
package com.liulishuo.engzo.bell.business.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event.*
import androidx.lifecycle.Lifecycle.State.*
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.business.event.LessonCommandEvent
import com.liulishuo.engzo.bell.business.logging.LessonLifecycleTag
import com.liulishuo.lingodarwin.center.task.PrioritizedTask
import com.liulishuo.lingodarwin.center.task.Task

class BellLessonLifecycle(
    private val owner: LifecycleOwner,
    upstream: Lifecycle
) : Lifecycle(), LifecycleObserver {

    /**
     * Counts outstanding pauses from upstream and from commands together; onResume dispatches only
     * once this count drops to zero.
     */
    @Volatile
    private var pauseCount: Int = 0

    /**
     * Holds only LifecycleEventObserver instances. A newly added observer gets no catch-up events
     * for the current state, only events dispatched after it was added.
     */
    private val observers: ArrayList<LifecycleEventObserver> = arrayListOf()

    private var state: State = INITIALIZED

    private fun dispatchEvent(event: Event) {
        observers.forEach { it.onStateChanged(owner, event) }
    }

    /**
     * Maps PAUSE and RESUME commands onto the same handlers as upstream events, ignores any other
     * command, and returns false for every event.
     */
    private val commandListener = object : PrioritizedTask(0) {
        override fun callback(event: Task): Boolean {
            val command = (event as LessonCommandEvent).command
            when (command) {
                LessonCommandEvent.Command.PAUSE -> onPause(owner)
                LessonCommandEvent.Command.RESUME -> onResume(owner)
                else -> {}
            }
            return false
        }
    }

    init {
        // Registering here makes the annotated methods below receive the upstream owner's events.
        upstream.addObserver(this)
    }

    override fun addObserver(observer: LifecycleObserver) {
        LessonLifecycleTag.instance.debug("add observer: $observer")
        if (observer is LifecycleEventObserver) {
            observers.add(observer)
        } else {
            throw IllegalArgumentException("need LifecycleEventObserver")
        }
    }

    override fun removeObserver(observer: LifecycleObserver) {
        LessonLifecycleTag.instance.debug("remove observer: $observer")
        observers.remove(observer)
    }

    override fun getCurrentState(): State = state

    @OnLifecycleEvent(ON_CREATE)
    fun onCreate(
        owner: LifecycleOwner?
    ) {
        LessonLifecycleTag.instance.debug("on create")
        state = CREATED

        BellApplication.service.addListener(
            "bell.event.lesson.pause",
            commandListener
        )
        dispatchEvent(ON_CREATE)
    }

    @OnLifecycleEvent(ON_START)
    fun onStart(
        owner: LifecycleOwner?
    ) {
        state = STARTED
        dispatchEvent(ON_START)
    }

    @OnLifecycleEvent(ON_RESUME)
    fun onResume(
        owner: LifecycleOwner?
    ) {
        // Returning before the decrement means a redundant resume does not consume a pending
        // pause.
        if (state.isAtLeast(RESUMED)) {
            LessonLifecycleTag.instance.debug("already resumed, just ignore it")
            return
        }
        // Example: while resumed with a count of 0, a PAUSE command makes it 1 and dispatches
        // ON_PAUSE. An upstream pause makes it 2 without dispatching, and an upstream resume drops
        // it to 1 and returns. Only the RESUME command brings it to 0 and dispatches ON_RESUME.
        pauseCount--
        if (pauseCount > 0) return

        // The first resume after start decrements 0 to -1, so the count is reset to keep it from
        // going negative.
        pauseCount = 0
        state = RESUMED
        dispatchEvent(ON_RESUME)
    }

    @OnLifecycleEvent(ON_PAUSE)
    fun onPause(
        owner: LifecycleOwner?
    ) {
        // Counted even when not resumed, so a pause before resume still needs its own resume later.
        pauseCount++
        if (!state.isAtLeast(RESUMED)) {
            LessonLifecycleTag.instance.info("pause count: $pauseCount")
            return
        }
        state = STARTED
        dispatchEvent(ON_PAUSE)
    }

    @OnLifecycleEvent(ON_STOP)
    fun onStop(
        owner: LifecycleOwner?
    ) {
        state = CREATED
        dispatchEvent(ON_STOP)
    }

    @OnLifecycleEvent(ON_DESTROY)
    fun onDestroy(
        owner: LifecycleOwner?
    ) {
        LessonLifecycleTag.instance.debug("on destroy")
        state = DESTROYED
        // After destroy, commands no longer reach this lifecycle, because the listener registered
        // in onCreate is removed here.
        BellApplication.service.removeListener(
            "bell.event.lesson.pause",
            commandListener
        )
        dispatchEvent(ON_DESTROY)
    }
}
