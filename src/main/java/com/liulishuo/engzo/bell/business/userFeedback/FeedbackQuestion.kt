/*
 * Serializable pairing of two questions with the count the controller compares its finish counter
 * against.
 */
package com.liulishuo.engzo.bell.business.userFeedback

import java.io.Serializable

data class FeedbackQuestion(val questionA: QuestionA, val questionB: QuestionB, val questionSize: Int) : Serializable
