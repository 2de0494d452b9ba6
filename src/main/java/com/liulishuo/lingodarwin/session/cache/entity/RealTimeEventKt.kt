/*
 * Maps an in-memory CCEvent to the RealTimeEvent row stored under a given performance.
 */
package com.liulishuo.lingodarwin.session.cache.entity

import com.liulishuo.lingodarwin.exercise.base.data.event.CCEvent

fun CCEvent.toRealTimeEvent(performanceId: Long): RealTimeEvent {
    // The id goes to the constructor because eventId is the immutable primary key. threadId,
    // eventVersion and uploaded keep their field defaults.
    return RealTimeEvent(eventId).apply {
        this.eventType = this@toRealTimeEvent.eventType
        this.eventType = this@toRealTimeEvent.eventType
        this.eventAction = this@toRealTimeEvent.eventAction
        this.eventFlag = this@toRealTimeEvent.eventFlag
        this.createdAtUsec = this@toRealTimeEvent.createdAtUsec
        this.lessonBlock = this@toRealTimeEvent.lessonBlock
        this.groupId = this@toRealTimeEvent.groupId
        this.activityId = this@toRealTimeEvent.activityId
        this.number = this@toRealTimeEvent.number

        this.performanceId = performanceId
    }
}
