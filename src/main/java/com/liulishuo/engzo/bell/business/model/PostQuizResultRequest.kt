/*
 * Serializable request pairing a lesson id with its quiz answers.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

data class PostQuizResultRequest(val lessonId: String, val answers: List<QuizAnswerItem>) : Serializable
