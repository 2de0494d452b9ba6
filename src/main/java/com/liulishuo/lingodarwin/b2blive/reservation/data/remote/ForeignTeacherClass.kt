/*
 * A live class topic plus flags for whether it is learned and bookable.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.data.remote

import androidx.annotation.Keep
import com.liulishuo.lingodarwin.b2blive.base.data.remote.Topic

@Keep
data class ForeignTeacherClass(
    val learned: Boolean,
    val canBook: Boolean,
    val topic: Topic
)
