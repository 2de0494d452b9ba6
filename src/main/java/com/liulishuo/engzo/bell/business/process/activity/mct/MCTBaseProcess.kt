/*
 * Base class for the choice processes, which sends user-selection events to subclasses. It
 * registers one lazily built PriorityCallbackTask under "bell_mct_user_select" in onStart and
 * removes it in onFinish. Incoming BellMctUserSelectEvent tasks reach onSelectionChanged, and
 * subclasses report the outcome through isAnswerCorrect.
 */
package com.liulishuo.engzo.bell.business.process.activity.mct

import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.business.fragment.BellMctUserSelectEvent
import com.liulishuo.engzo.bell.core.process.InterruptibleProcess
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task
import kotlin.LazyThreadSafetyMode

abstract class MCTBaseProcess : InterruptibleProcess() {
    /**
     * NONE does no locking, so the value should be read from one thread; the same instance is
     * added and removed.
     */
    private val listenerLazy = lazy(LazyThreadSafetyMode.NONE) {
        PriorityCallbackTask(this)
    }

    override fun onEvent(event: Task) {
        super.onEvent(event)
        if (event is BellMctUserSelectEvent) {
            onSelectionChanged(event.selected)
        }
    }

    override fun onStart() {
        super.onStart()
        BellApplication.service.addListener("bell_mct_user_select", listener)
    }

    override fun onFinish() {
        super.onFinish()
        BellApplication.service.removeListener("bell_mct_user_select", listener)
    }

    private inline val listener: PriorityCallbackTask
        get() = listenerLazy.value

    abstract fun onSelectionChanged(selected: Boolean)

    abstract fun isAnswerCorrect(): Boolean
}
