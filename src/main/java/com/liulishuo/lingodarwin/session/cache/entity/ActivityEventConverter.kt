/*
 * Copies event fields between the Room entity and `CCEvent` in both directions, and the entity's
 * `performanceId` is supplied from outside when converting back.
 */
package com.liulishuo.lingodarwin.session.cache.entity

import com.liulishuo.lingodarwin.exercise.base.data.event.CCEvent

/**
 * `performanceId`, `eventVersion` and `uploaded` are not carried over. `ext` always becomes a
 * non-null `Extension`, whose type is null when the entity has no `ext`.
 */
fun ActivityEvent.toCCEvent() = CCEvent().also {
    it.eventId = eventId
    it.eventType = eventType
    it.eventAction = eventAction
    it.eventFlag = eventFlag
    it.createdAtUsec = createdAtUsec
    it.groupId = groupId
    it.threadId = threadId
    it.activityId = activityId
    it.number = number
    it.score = score
    it.ext = CCEvent.Extension(ext?.type)
}

/**
 * Starts from a default entity, whose random ids are then overwritten. `eventVersion` stays 1 and
 * `uploaded` stays false. The result always has a non-null `ext`.
 */
fun CCEvent.toActivityEvent(performanceId: Long) =
    ActivityEvent().also {
        it.performanceId = performanceId
        it.eventId = eventId
        it.eventType = eventType
        it.eventAction = eventAction
        it.eventFlag = eventFlag
        it.createdAtUsec = createdAtUsec
        it.groupId = groupId
        it.activityId = activityId
        it.number = number
        it.score = score
        it.ext = ActivityEvent.Ext(ext?.type)
    }
