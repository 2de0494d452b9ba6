/*
 * Serializable first question: a title and three answer items for unhappy, normal and happy.
 */
package com.liulishuo.engzo.bell.business.userFeedback

import java.io.Serializable

data class QuestionA(val title: String,
                     val unhappy: QuestionAItem,
                     val normal: QuestionAItem,
                     val happy: QuestionAItem) : Serializable
