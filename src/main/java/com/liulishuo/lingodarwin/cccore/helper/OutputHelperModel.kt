/*
 * Immutable pairing of an answer with a correctness flag, compared by value.
 */
package com.liulishuo.lingodarwin.cccore.helper

import com.liulishuo.lingodarwin.cccore.answer.Answer

data class OutputHelperModel(
        val answer: Answer,
        val isCorrect: Boolean
)
