package com.liulishuo.overlord.checkin.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * The user's check-in history: the total of days checked in, the longest run, and the checked
 * days keyed by their noon (GMT+8) timestamp in seconds.
 */
data class CheckinHistoryModel(
    val totalCheckin: Int = 0,
    val maximumConsecutiveDays: Int = 0,
    val checkinHistories: Map<Int, CheckDayModel> = emptyMap()
) : DWRetrofitable
