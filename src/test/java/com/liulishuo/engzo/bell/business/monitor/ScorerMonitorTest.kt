/*
 * A stub UmsActionHost records every action the monitor sends, and ScorerEvents are dispatched
 * straight into the EventPoolImpl the monitor subscribes to. The dispatch order covers a stray
 * stop, a start-stop pair, a repeated stop and a start after unsubscribe, and exactly two actions
 * must come out.
 */
package com.liulishuo.engzo.bell.business.monitor

import android.app.Application
import com.liulishuo.engzo.bell.business.event.ScorerEvent
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.event.EventPoolImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The scorer wait the bell bridge announces (start, then stop with its result) is reported once:
 * a stop without a start, a second stop and events after unsubscribe are not.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScorerMonitorTest {

    @Test
    fun reportsOneWaitFromStartToItsFirstStop() {
        val actions = mutableListOf<Pair<String, Map<String, Any?>?>>()
        val ums = object : UmsActionHost {
            override fun doUmsAction(action: String, map: Map<String, Any?>?) {
                actions += action to map
            }
        }
        val pool = EventPoolImpl()
        val monitor = ScorerMonitor(ums, pool)
        monitor.subscribe()
        // Every event carries the same score id and timestamp, so all of them refer to one wait.
        fun event(builder: ScorerEvent.Builder) = builder.setScoreId("score-1").setTimeStamp("100").build()

        // A stop with no start before it is expected to produce no action.
        pool.dispatch(event(ScorerEvent.Builder().stopWaitScoreResult()))
        pool.dispatch(event(ScorerEvent.Builder().startWaitScoreResult()))
        pool.dispatch(event(ScorerEvent.Builder().stopWaitScoreResult().setSuccess(true)))
        // A second stop after the pair has closed is expected to be ignored.
        pool.dispatch(event(ScorerEvent.Builder().stopWaitScoreResult()))
        monitor.unsubscribe()
        pool.dispatch(event(ScorerEvent.Builder().startWaitScoreResult()))

        assertEquals(listOf("start_wait_score_result", "stop_wait_score_result"), actions.map { it.first })
        // The success flag reaches the map as the string "true" under score_success.
        assertEquals("true", actions[1].second?.get("score_success"))
    }
}
