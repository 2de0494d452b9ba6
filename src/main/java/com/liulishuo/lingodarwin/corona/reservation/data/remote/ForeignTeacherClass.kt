/*
 * Network model of one foreign-teacher class, with its topic and its learned and bookable flags.
 */
package com.liulishuo.lingodarwin.corona.reservation.data.remote

import androidx.annotation.Keep
import com.liulishuo.lingodarwin.corona.base.data.remote.Topic

@Keep
data class ForeignTeacherClass(
        val learned: Boolean,
        val canBook: Boolean,
        val topic: Topic
)
