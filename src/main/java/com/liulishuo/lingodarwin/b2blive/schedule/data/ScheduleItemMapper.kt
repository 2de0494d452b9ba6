/*
 * Turns a remote Session into a StreamingClass. Times go from seconds to milliseconds, and topic
 * names and the description are copied. Integer codes are matched against enum ordinals, with
 * fallbacks for unknown codes. learned and lock are always false.
 */
package com.liulishuo.lingodarwin.b2blive.schedule.data

import com.liulishuo.lingodarwin.b2blive.base.data.StreamingRoomState
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.TeacherType
import com.liulishuo.lingodarwin.b2blive.schedule.data.remote.Session

/**
 * The Long literal 1000L makes each product a Long, so 1,600 seconds becomes 1,600,000 ms.
 */
fun Session.toStreamingClass(): StreamingClass = StreamingClass(
    id = id,
    topicId = topic.id,
    startTimestampInMills = startAtSec * 1000L,
    endTimestampInMills = endAtSec * 1000L,
    title = topic.cnName,
    subtitle = topic.enName,
    description = topic.cnDescription,
    state = when (state) {
        // Codes are compared with ordinals, so reordering StreamingRoomState entries changes the
        // mapping, and unmatched codes become UNKNOWN.
        StreamingRoomState.NO_STARTED.ordinal -> StreamingRoomState.NO_STARTED
        StreamingRoomState.PREPARING.ordinal -> StreamingRoomState.PREPARING
        StreamingRoomState.STARTED.ordinal -> StreamingRoomState.STARTED
        StreamingRoomState.END.ordinal -> StreamingRoomState.END
        else -> StreamingRoomState.UNKNOWN
    },
    teacherName = teacher.profile?.nick ?: "",
    teacherType = when (teacher.type) {
        TeacherType.FOREIGN.ordinal -> TeacherType.FOREIGN
        TeacherType.CHINESE.ordinal -> TeacherType.CHINESE
        else -> TeacherType.UNKNOWN
    },
    replayState = when (replayState) {
        // Unknown replay codes fall back to NONE, so this mapper never produces a null
        // replayState.
        ReplayState.NONE.ordinal -> ReplayState.NONE
        ReplayState.OK.ordinal -> ReplayState.OK
        else -> ReplayState.NONE
    },
    hasFeedback = hasFeedback,
    learned = false,
    lock = false
)
