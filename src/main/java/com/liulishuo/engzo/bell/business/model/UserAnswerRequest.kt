/*
 * Wraps a mutable list of UserAnswerRequestItem entries, so items can be appended after
 * construction.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

data class UserAnswerRequest(val userAnswers: MutableList<UserAnswerRequestItem>) : Serializable
