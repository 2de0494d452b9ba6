/*
 * Listens for scorer events on the event pool and logs them as ums actions in start/result pairs.
 * An event that starts waiting for a score result opens a collecting window and is logged. The
 * next other event is logged only while a window is open, and it closes the window. unsubscribe
 * also drops the ums host, after which no actions are sent.
 */
package com.liulishuo.engzo.bell.business.monitor

import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.business.event.ScorerEvent
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.task.PrioritizedTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.event.EventPoolImpl

class ScorerMonitor(
    private var ums: UmsActionHost?,
    private val eventPool: EventPoolImpl = BellApplication.service
) : PrioritizedTask(0) {

    private val tag = "BellScorerMonitor"

    private var collecting = false


    fun subscribe() {
        this.eventPool.addListener("bell.scorer.monitor.event", this)

    }

    override fun callback(event: Task): Boolean {
        if (event is ScorerEvent) {
            handleEvent(event)
        }
        // Returns true for every event, whether or not it is a ScorerEvent.
        return true
    }

    fun handleEvent(event: ScorerEvent) {
        val collectInfo = event.toPair()

        // Example: the sequence start, result, result logs the start and the first result only. A
        // second start before any result is logged too and keeps the window open.
        if (event.isStartWaitScoreResult()) {
            this.collecting = true
            // Each map entry becomes a Pair, spread as the vararg parameters of the action.
            this.ums?.doUmsAction(
                collectInfo.first, *collectInfo.second.map { it.key to it.value }.toTypedArray()
            )
            BellLogger.info(tag, "collect info $collectInfo")
        } else if (this.collecting) {
            this.ums?.doUmsAction(
                collectInfo.first, *collectInfo.second.map { it.key to it.value }.toTypedArray()
            )
            this.collecting = false
            BellLogger.info(tag, "collect info $collectInfo")

        }


    }

    fun unsubscribe() {
        this.eventPool.removeListener("bell.scorer.monitor.event", this)
        this.ums = null

    }



}
