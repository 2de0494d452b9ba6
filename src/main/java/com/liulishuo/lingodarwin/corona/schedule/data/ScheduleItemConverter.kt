/*
 * Converts the remote Session and LiveClass records into the schedule models StreamingClass and
 * ThreeDimensionClass. Second-based times are multiplied by 1000 to give milliseconds. Each
 * integer status code is matched against the ordinal of an enum constant, and a code that matches
 * no listed constant falls back to a default.
 */
package com.liulishuo.lingodarwin.corona.schedule.data

import com.liulishuo.lingodarwin.corona.base.data.StreamingRoomState
import com.liulishuo.lingodarwin.corona.base.data.remote.LiveClass
import com.liulishuo.lingodarwin.corona.base.data.remote.ThreeDimensionClassStatus
import com.liulishuo.lingodarwin.corona.reservation.data.remote.TeacherType
import com.liulishuo.lingodarwin.corona.schedule.data.remote.Session

/**
 * The learned and lock flags are always false here, whatever the session holds.
 */
fun Session.toStreamingClass(): StreamingClass {
    return StreamingClass(
        id = this.id,
        topicId = this.topic.id,
        title = this.topic.cnName,
        subtitle = this.topic.enName,
        milestone = this.topic.label,
        description = this.topic.cnDescription,
        startTimestampInMills = this.startTimeAtSec * 1000,
        endTimestampInMills = this.endTimeAtSec * 1000,
        state = when (this.state) {
            // This matches by ordinal, so reordering the StreamingRoomState constants changes
            // which code maps to which state. A code equal to no listed ordinal, such as a
            // negative number, gives UNKNOWN.
            StreamingRoomState.NO_STARTED.ordinal -> StreamingRoomState.NO_STARTED
            StreamingRoomState.PREPARING.ordinal -> StreamingRoomState.PREPARING
            StreamingRoomState.STARTED.ordinal -> StreamingRoomState.STARTED
            StreamingRoomState.END.ordinal -> StreamingRoomState.END
            else -> StreamingRoomState.UNKNOWN
        },
        teacherType = when (this.teacher.type) {
            // Any teacher type code other than the FOREIGN or CHINESE ordinals becomes UNKNOWN.
            TeacherType.FOREIGN.ordinal -> TeacherType.FOREIGN
            TeacherType.CHINESE.ordinal -> TeacherType.CHINESE
            else -> TeacherType.UNKNOWN
        },
        replayState = when (this.replayState) {
            // Unrecognised replay codes fall back to NONE rather than null, so replayState is
            // never null from this converter.
            ReplayState.NONE.ordinal -> ReplayState.NONE
            ReplayState.OK.ordinal -> ReplayState.OK
            else -> ReplayState.NONE
        },
        hasFeedback = this.hasFeedback,
        learned = false,
        lock = false
    )
}

/**
 * The 1000L literal makes the seconds-to-milliseconds multiplication run in Long.
 */
fun LiveClass.toThreeDimensionClass(): ThreeDimensionClass {
    return ThreeDimensionClass(
        title = this.title,
        startTimestampInMills = (this.startAtSec * 1000L),
        endTimestampInMills = (this.endAtSec * 1000L),
        classRoomUrl = this.classroomUrl,
        status = when (this.status) {
            // This matches by ordinal like the session mapping, with UNKNOWN for any other code.
            ThreeDimensionClassStatus.TO_START.ordinal -> ThreeDimensionClassStatus.TO_START
            ThreeDimensionClassStatus.DISCUSSING.ordinal -> ThreeDimensionClassStatus.DISCUSSING
            ThreeDimensionClassStatus.PLAYING.ordinal -> ThreeDimensionClassStatus.PLAYING
            ThreeDimensionClassStatus.ENDED.ordinal -> ThreeDimensionClassStatus.ENDED
            ThreeDimensionClassStatus.PENDING.ordinal -> ThreeDimensionClassStatus.PENDING
            else -> ThreeDimensionClassStatus.UNKNOWN
        }
    )
}
