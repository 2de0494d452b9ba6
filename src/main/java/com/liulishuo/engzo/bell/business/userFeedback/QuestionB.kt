/*
 * Serializable second question that holds only its title text.
 */
package com.liulishuo.engzo.bell.business.userFeedback

import java.io.Serializable

data class QuestionB(val title: String) : Serializable
