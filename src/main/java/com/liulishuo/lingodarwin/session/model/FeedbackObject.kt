/*
 * Pairs a feedback text with its integer explanation type.
 */
package com.liulishuo.lingodarwin.session.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class FeedbackObject(
    val feedback: String,
    val explanationType: Int
) : DWRetrofitable
