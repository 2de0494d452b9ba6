/*
 * Serializable wrapper around a list of FeedbackParam items.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

data class QuizFeedbackRequest(
        val items: List<FeedbackParam>
) : Serializable
