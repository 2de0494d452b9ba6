/*
 * Base for agents that react to the darwin lifecycle events on a TaskManager and publish a result
 * per run. registerEvents attaches one callback task to the begin, end, pause, resume and
 * interrupt ids. callback routes them to begin, unregisterEvents, the pause and resume handling
 * inherited from PausableAgent, and onInterrupt. begin sets the running flag, and present or end
 * clear it after sending a PresentOutputEvent, so only the first of the two calls in a run has an
 * effect.
 */
package com.liulishuo.lingodarwin.cccore.agent

import com.liulishuo.lingodarwin.cccore.event.BeginEvent
import com.liulishuo.lingodarwin.cccore.event.EndEvent
import com.liulishuo.lingodarwin.cccore.event.InterruptEvent
import com.liulishuo.lingodarwin.cccore.event.PauseEvent
import com.liulishuo.lingodarwin.cccore.event.PresentOutputEvent
import com.liulishuo.lingodarwin.cccore.event.PrevEvent
import com.liulishuo.lingodarwin.cccore.event.ResumeEvent
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.task.TaskManager

abstract class PresentAgent(private val eventPool: TaskManager) :
    PausableAgent(), PriorityCallbackTask.TaskCallback {

    /**
     * One lazily created task serves all five event ids, so every lifecycle event arrives at
     * callback through this single instance.
     */
    private val eventCustomListener by lazy {
        PriorityCallbackTask(this)
    }

    private var running: Boolean = false

    open fun registerEvents() {
        eventPool.addTask("event.darwin.begin", eventCustomListener)
        eventPool.addTask("event.darwin.end", eventCustomListener)

        eventPool.addTask("event.darwin.pause", eventCustomListener)
        eventPool.addTask("event.darwin.resume", eventCustomListener)
        eventPool.addTask("event.darwin.interrupt", eventCustomListener)
    }

    open fun unregisterEvents() {
        eventPool.addTaskFirst("event.darwin.begin", eventCustomListener)
        eventPool.addTaskFirst("event.darwin.end", eventCustomListener)
        eventPool.addTaskFirst("event.darwin.pause", eventCustomListener)
        eventPool.addTaskFirst("event.darwin.resume", eventCustomListener)
        eventPool.addTaskFirst("event.darwin.interrupt", eventCustomListener)
    }

    /**
     * Dispatches by event type and returns false for every task; types not listed here are
     * ignored.
     */
    final override fun callback(task: Task): Boolean {
        when {
            task is BeginEvent -> {
                begin()
            }
            task is EndEvent -> {
                unregisterEvents()
            }
            task is PauseEvent -> {
                onPause()
            }
            task is ResumeEvent -> {
                onResume()
            }
            task is InterruptEvent -> {
                onInterrupt()
            }
        }
        return false
    }

    open fun begin() {
        running = true
    }

    protected fun present(data: List<Any>) {
        AppLogger.info("PresentAgent", "present interrupt...")
        // Skipped unless begin() has run and neither present nor end has run since; the output
        // carries true here and false from end and terminate.
        if (!running) {
            AppLogger.verbose("PresentAgent", "current agent is not isRunning maybe end() has called@")
            return
        }
        eventPool.cancelTask(PresentOutputEvent(data, (true)))
        running = false
    }

    open fun end(data: List<Any>) {
        AppLogger.info("PresentAgent", "end...")
        if (!running) {
            AppLogger.verbose("PresentAgent", "current agent is not isRunning maybe end() has called@")
            return
        }
        // EndEvent is sent before the final output, and both go out at most once per run because
        // running is reset afterwards.
        eventPool.cancelTask(EndEvent(data))
        eventPool.cancelTask(PresentOutputEvent(data, (false)))
        running = false
    }

    /**
     * Unlike end, this has no running check and leaves running unchanged, so it sends PrevEvent
     * and an output even when the agent is idle or has already ended.
     */
    open fun terminate(data: List<Any>) {
        eventPool.cancelTask(PrevEvent())
        eventPool.cancelTask(PresentOutputEvent(data, false))
    }

    abstract fun onInterrupt()

}
