/*
 * One answered activity with its score id, optional audio URL and a success flag defaulting to
 * true.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

data class QuizAnswerItem(
    val activityId: String,
    val scoreId: String,
    val audioUrl: String?,
    val scoreSuccess: Boolean = true
) : Serializable
