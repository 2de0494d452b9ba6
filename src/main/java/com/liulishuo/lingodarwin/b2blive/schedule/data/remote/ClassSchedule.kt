/*
 * Holds the schedule response: nullable daily sessions, identity and voucher counts.
 */
package com.liulishuo.lingodarwin.b2blive.schedule.data.remote

import androidx.annotation.Keep

@Keep
data class ClassSchedule(val sessionDaily: List<SessionDaily>?, val identity: Int, val voucherAmount: Int, val demoVoucherAmount: Int)
