/*
 * Describes feedback on one question, with the attempt defaulting to 1.
 */
package com.liulishuo.lingodarwin.session.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class FeedbackParam(
    val question: Int,
    val feedbackObject: FeedbackObject,
    val attempt: Int = 1,
    val extraId: String
) : DWRetrofitable
