/*
 * Sends pause and resume to processes through one shared event pool and hands that same pool to
 * every ProcessTree it creates. An AtomicBoolean makes pause and resume alternate, so a repeated
 * call only logs a warning.
 */
package com.liulishuo.engzo.bell.core.process

import com.liulishuo.lingodarwin.center.event.EventPoolImpl
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.core.event.PauseEvent
import com.liulishuo.engzo.bell.core.event.ResumeEvent
import com.liulishuo.engzo.bell.core.shared.SharedInstanceHolder
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.task.TaskManager
import java.util.concurrent.atomic.AtomicBoolean

class ProcessCenter(private val eventPool: EventPoolImpl = SharedInstanceHolder.cacheHelper) {
    private val pausedFlag = AtomicBoolean(false)

    fun pause() {
        // compareAndSet lets only one of several concurrent callers post the PauseEvent; the
        // others see true and just warn.
        if (pausedFlag.compareAndSet(false, true)) {
            eventPool.post(PauseEvent())
        } else {
            BellLogger.w(TAG, "already paused")
        }
    }

    fun resume() {
        if (pausedFlag.compareAndSet(true, false)) {
            eventPool.post(ResumeEvent())
        } else {
            BellLogger.w(TAG, "already resumed")
        }
    }

    fun createProcessTree(): ProcessTree = ProcessTree(eventPool)

    fun post(event: Task): Boolean = eventPool.dispatch(event)

    companion object {
        private const val TAG = "ProcessCenter"
    }
}
