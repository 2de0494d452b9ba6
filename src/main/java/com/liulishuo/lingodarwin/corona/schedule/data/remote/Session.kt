/*
 * Describes one class session with its teacher, topic, start and end seconds, and integer state
 * codes.
 */
package com.liulishuo.lingodarwin.corona.schedule.data.remote

import androidx.annotation.Keep

import com.liulishuo.lingodarwin.corona.base.data.remote.Topic

@Keep
class Session(
    val id: String,
    val teacher: Teacher,
    val topic: Topic,
    val startTimeAtSec: Long,
    val endTimeAtSec: Long,
    val state: Int,
    val replayState: Int?,
    val hasFeedback: Boolean?
) {
    @Keep
    class Teacher(val type: Int)
}
