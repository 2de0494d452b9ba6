/*
 * Request body with feedback text for a question and attempt, plus an extra id.
 */
package com.liulishuo.lingodarwin.exercise.base.data.remote

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class FeedbackRequest(
    val question: Int,
    val feedback: String,
    val attempt: Int,
    val extraId: String
) : DWRetrofitable
