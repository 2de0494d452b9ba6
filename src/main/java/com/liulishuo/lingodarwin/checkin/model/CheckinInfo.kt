/*
 * Groups check-in status, study seconds, two day counts and two rankings, either of which may be
 * null.
 */
package com.liulishuo.lingodarwin.checkin.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class CheckinInfo(
    val checked: Boolean,
    val studyInSecs: Int,
    val continuouslyDays: Int,
    val accruedDays: Int,
    val studyTimeRank: DailyRank?,
    val studyTimeRankYesterday: DailyRank?) : DWRetrofitable
