/*
 * Builds a `Performance` row from an `EventContext`, using an id chosen by the caller.
 */
package com.liulishuo.lingodarwin.session.cache.entity

import com.liulishuo.lingodarwin.exercise.base.data.event.EventContext

/**
 * Every field is overwritten after the no-arg construction. An `id` of 0 leaves Room's
 * auto-generation to assign one on insert, while a nonzero id targets that exact row.
 */
fun EventContext.toPerformance(id: Long): Performance =
    Performance().also {
        it.id = id
        it.level = level
        it.key = key
        it.sessionId = sessionId
        it.milestoneId = milestoneId
        it.sessionType = sessionType
        it.sessionKind = sessionKind
        it.startedAtUsec = startedAtUsec
        it.finishedAtUsec = finishedAtUsec
        it.eventVersion = eventVersion
        it.pfFlag = pfFlag
        it.sessionTimestampUsec = sessionTimestampUsec
        it.threadId = threadId
    }
