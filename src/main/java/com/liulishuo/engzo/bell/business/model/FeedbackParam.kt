/*
 * Serializable answer to a feedback question; the companion holds two question-kind constants.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

class FeedbackParam(val question: Long,
                    val feedback: String,
                    val extraId: String,
                    @Transient val feedbackIndex: Int) : Serializable {

    companion object {
        const val QUESTION_RESULT = 41
        const val QUESTION_IN_QUIZ = 42
    }
}
