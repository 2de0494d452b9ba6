/*
 * Wraps a FeedbackObject with a question number, an optional extra id, and an attempt count that
 * defaults to one.
 */
package com.liulishuo.overlord.course.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class FeedbackParam(
    val question: Int,
    val feedbackObject: FeedbackObject,
    val attempt: Int = 1,
    val extraId: String?
) : DWRetrofitable
