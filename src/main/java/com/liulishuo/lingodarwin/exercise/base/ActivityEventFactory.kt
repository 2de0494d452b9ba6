/*
 * Builds CCEvent objects for exercise activities and logs each one under the EventManager tag.
 * Each event carries an activityId, an eventAction and an eventFlag. Begin builders set flag 1 and
 * the matching end builders set flag 2 with the same eventAction. End builders that take a begin
 * event copy its groupId, so callers must keep the begin instance to pair the two. Coin and retry
 * events are single events that carry only flag 2. The two EventContext builders only construct an
 * EventContext from the given ids and timestamps.
 */
package com.liulishuo.lingodarwin.exercise.base

import androidx.annotation.CheckResult
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.data.event.CCEvent
import com.liulishuo.lingodarwin.exercise.base.data.event.EventContext
import kotlin.math.ceil

/**
 * 用于构建一些较常用的 Event 对象
 */
object ActivityEventFactory {

    /**
     * 创建Session Event
     */
    fun buildSessionEvent(key: String, sessionId: String, index: Int, total: Int, start: Long, end: Long): EventContext =
            EventContext(key = key, sessionId = sessionId, startedAtUsec = start, finishedAtUsec = end)

    /**
     * 创建一次 performance 的 EventContext（会话开始时）
     */
    fun createPerformanceContext(key: String, sessionId: String, sessionType: Int, sessionKind: Int,
                                 startedAtUsec: Long, sessionTimestampUsec: Long): EventContext =
            EventContext(key = key, sessionId = sessionId, sessionType = sessionType, sessionKind = sessionKind,
                    startedAtUsec = startedAtUsec, sessionTimestampUsec = sessionTimestampUsec)

    /**
     * 构建 评测试题「View」事件起点
     */
    @CheckResult
    fun beginViewEvent(activityId: String): CCEvent {
        // No groupId is assigned here. endViewEvent copies whatever groupId this instance carries,
        // so the same object must be passed back to it.
        val event = CCEvent()
        event.eventAction = 3
        event.eventFlag = 1
        event.activityId = activityId

        ExerciseLogger.debug("EventManager", "add event view begin $event")
        return event
    }

    /**
     * 构建 评测试题「View」事件终点
     */
    @CheckResult
    fun endViewEvent(activityId: String, score: Float, viewBeginEvent: CCEvent): CCEvent {
        val event = CCEvent()
        event.eventAction = 3
        event.eventFlag = 2
        event.activityId = activityId
        event.groupId = viewBeginEvent.groupId
        // Rounds the score up to an Int: 72.3 becomes 73, while 72.0 stays 72.
        event.score = ceil(score.toDouble()).toInt()

        ExerciseLogger.debug("EventManager", "add event view end $event")
        return event
    }

    @CheckResult
    fun beginPlayEvent(activityId: String, isSecondary: Boolean): CCEvent {
        val event = CCEvent()
        event.eventAction = 1
        event.eventFlag = 1
        event.activityId = activityId
        // isSecondary selects eventType 2 and otherwise 1. endPlayEvent does not set eventType.
        event.eventType = if (isSecondary) 2 else 1

        ExerciseLogger.debug("EventManager", "add event play begin $event")
        return event
    }

    @CheckResult
    fun endPlayEvent(activityId: String, playBeginEvent: CCEvent): CCEvent {
        val event = CCEvent()
        event.eventAction = 1
        event.eventFlag = 2
        event.activityId = activityId
        // This groupId copy is the only link between this event and its beginPlayEvent.
        event.groupId = playBeginEvent.groupId

        ExerciseLogger.debug("EventManager", "add event play end $event")
        return event
    }

    @CheckResult
    fun beginRecordEvent(activityId: String, isSecondary: Boolean): CCEvent {
        val event = CCEvent()
        event.eventAction = 2
        event.eventFlag = 1
        event.activityId = activityId
        // Uses the same eventType rule as beginPlayEvent: 2 when secondary, otherwise 1.
        event.eventType = if (isSecondary) 2 else 1

        ExerciseLogger.debug("EventManager", "add event record begin $event")
        return event
    }

    @CheckResult
    fun endRecordEvent(activityId: String, recordBeginEvent: CCEvent): CCEvent {
        val event = CCEvent()
        event.eventAction = 2
        event.eventFlag = 2
        event.activityId = activityId
        event.groupId = recordBeginEvent.groupId

        ExerciseLogger.debug("EventManager", "add event record end $event")
        return event
    }

    @CheckResult
    fun coinEvent(activityId: String, number: Int, type: String): CCEvent {
        val event = CCEvent()
        event.eventAction = 5
        event.eventFlag = 2
        event.activityId = activityId
        event.number = number
        // number and type are stored as given, with type wrapped in CCEvent.Extension. No begin
        // event or groupId is involved.
        event.ext = CCEvent.Extension(type)

        ExerciseLogger.debug("EventManager", "add event coin $event")
        return event
    }

    @CheckResult
    fun beginSuspendEvent(activityId: String): CCEvent {
        val event = CCEvent()
        event.eventAction = 9
        event.eventFlag = 1
        event.activityId = activityId

        ExerciseLogger.debug("EventManager", "add even suspend begin $event")
        return event
    }

    @CheckResult
    fun endSuspendEvent(activityId: String, suspendBeginEvent: CCEvent): CCEvent {
        val event = CCEvent()
        event.eventAction = 9
        event.eventFlag = 2
        event.activityId = activityId
        // The shared groupId pairs this suspend end with its begin.
        event.groupId = suspendBeginEvent.groupId

        ExerciseLogger.debug("EventManager", "add even suspend end $event")
        return event
    }

    @CheckResult
    fun retryEvent(activityId: String): CCEvent {
        val event = CCEvent()
        event.eventAction = 12
        // Retry is recorded as a single event that carries only the end flag.
        event.eventFlag = 2
        event.activityId = activityId

        ExerciseLogger.debug("EventManager", "add event retry $event")
        return event
    }

    @CheckResult
    fun beginAnswerEvent(activityId: String): CCEvent {
        val event = CCEvent()
        event.eventAction = 4
        event.eventFlag = 1
        event.activityId = activityId

        ExerciseLogger.debug("EventManager", "add event answer begin $event")
        return event
    }

    @CheckResult
    fun endAnswerEvent(activityId: String): CCEvent {
        val event = CCEvent()
        event.eventAction = 4
        event.eventFlag = 2
        // Unlike the other end builders, this one takes no begin event, so no groupId links it to
        // beginAnswerEvent.
        event.activityId = activityId

        ExerciseLogger.debug("EventManager", "add event answer end $event")
        return event
    }
}
