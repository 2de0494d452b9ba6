/*
 * Pairs a feedback string with an integer explanation type, implementing DWRetrofitable.
 */
package com.liulishuo.overlord.course.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class FeedbackObject(
    val feedback: String,
    val explanationType: Int
) : DWRetrofitable
