/*
 * Wraps a list of QuizAnswerItem answers in a single Serializable object.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

data class StageQuizResultRequest(val answers: List<QuizAnswerItem>): Serializable
