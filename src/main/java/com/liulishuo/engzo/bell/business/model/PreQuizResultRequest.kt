/*
 * Groups one lesson id with the list of QuizAnswerItem answers for it.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

data class PreQuizResultRequest(
    val lessonId: String,
    val answers: List<QuizAnswerItem>
) : Serializable
