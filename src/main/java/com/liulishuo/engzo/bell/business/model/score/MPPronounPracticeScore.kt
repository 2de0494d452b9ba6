/*
 * Holds an overall score and a list of phoneme scores; as a plain class, it compares by identity.
 */
package com.liulishuo.engzo.bell.business.model.score

import java.io.Serializable

/**
 * 发音整句练习
 *
 */
class MPPronounPracticeScore(
        val score: Int,
        val misPhonemeScores: List<PhonemeScore>
) : Serializable {
    data class PhonemeScore(val phoneme: String, val score: Int) : Serializable
}
