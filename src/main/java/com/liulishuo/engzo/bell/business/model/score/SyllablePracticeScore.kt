/*
 * Pairs the expected syllable count with the number of syllables the user read.
 */
package com.liulishuo.engzo.bell.business.model.score

import java.io.Serializable

data class SyllablePracticeScore(
    val canonicalSyllableCount: Int,
    val userReadSyllableCount: Int
) : Serializable
