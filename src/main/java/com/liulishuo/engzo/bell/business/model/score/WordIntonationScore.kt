/*
 * Holds only whether a word's intonation was judged correct.
 */
package com.liulishuo.engzo.bell.business.model.score

import java.io.Serializable

data class WordIntonationScore(
    val isCorrect: Boolean
) : Serializable
