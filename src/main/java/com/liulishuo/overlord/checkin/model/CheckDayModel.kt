package com.liulishuo.overlord.checkin.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * One day of the check-in calendar: whether the user checked in, whether it brought an award, and
 * what was studied (shown when the day is tapped). [day] is the day of the month, set when the
 * calendar is built.
 */
data class CheckDayModel(
    var day: Int = 0,
    val checkin: Boolean = false,
    val award: Boolean = false,
    val content: String? = null
) : DWRetrofitable
