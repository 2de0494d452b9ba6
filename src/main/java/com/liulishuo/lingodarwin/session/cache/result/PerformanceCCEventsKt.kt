/*
 * Turns a Performance and its loaded events and answers into a CCEvents payload, copying the
 * session metadata field by field. toRealTimeCCEvents sends only the rows still marked as not
 * uploaded and may fill in a missing finish time. toCCEvents sends everything as stored.
 */
package com.liulishuo.lingodarwin.session.cache.result

import com.liulishuo.lingodarwin.session.cache.entity.ActivityAnswer
import com.liulishuo.lingodarwin.session.cache.entity.ActivityEvent
import com.liulishuo.lingodarwin.session.cache.entity.toCCEvent
import com.liulishuo.lingodarwin.session.cache.entity.toAnswerModel
import com.liulishuo.lingodarwin.session.model.event.CCEvents

/**
 * Keeps only events and answers whose uploaded flag is false. A null list stays null, and the
 * caller decides isSessionFinished.
 */
fun PerformanceWithRelations.toRealTimeCCEvents(isSessionFinished: Boolean): CCEvents {
    return CCEvents().also {
        it.events = events?.filter { !it.uploaded }?.map(ActivityEvent::toCCEvent)
        it.answers =
            answers?.filter { !it.uploaded }?.map(ActivityAnswer::toAnswerModel)
        it.isSessionFinished = isSessionFinished
        it.pfFlag = performance.pfFlag
        it.eventVersion = performance.eventVersion
        // an unfinished session has no end time yet, so the current time in microseconds is used
        it.finishedAtUsec = performance.finishedAtUsec.takeIf { it > 0 }
            ?: System.currentTimeMillis() * 1000
        it.startedAtUsec = performance.startedAtUsec
        it.sessionKind = performance.sessionKind
        it.sessionType = performance.sessionType
        it.sessionId = performance.sessionId
        it.sessionTimestampUsec = performance.sessionTimestampUsec
        it.milestoneId = performance.milestoneId
        it.level = performance.level
        it.key = performance.key
        it.threadId = performance.threadId
    }
}

/**
 * Unlike toRealTimeCCEvents, this includes every event and answer whatever their uploaded flag. It
 * copies finishedAtUsec as stored even when it is zero, and it never sets isSessionFinished.
 */
fun PerformanceWithRelations.toCCEvents(): CCEvents {
    return CCEvents().also {
        it.events = events?.map(ActivityEvent::toCCEvent)
        it.answers = answers?.map(ActivityAnswer::toAnswerModel)
        it.pfFlag = performance.pfFlag
        it.eventVersion = performance.eventVersion
        it.finishedAtUsec = performance.finishedAtUsec
        it.startedAtUsec = performance.startedAtUsec
        it.sessionKind = performance.sessionKind
        it.sessionType = performance.sessionType
        it.sessionId = performance.sessionId
        it.sessionTimestampUsec = performance.sessionTimestampUsec
        it.milestoneId = performance.milestoneId
        it.level = performance.level
        it.key = performance.key
        it.threadId = performance.threadId
    }
}
