/*
 * Schedule response whose daily list may be null, alongside level, voucher amount and trial flag.
 */
package com.liulishuo.lingodarwin.corona.schedule.data.remote

import androidx.annotation.Keep

@Keep
data class AirClassSchedule(
    val airClassDaily: List<AirClassDaily>?,
    val level: Int,
    val voucherAmount: Int,
    val inTrial: Boolean
)
