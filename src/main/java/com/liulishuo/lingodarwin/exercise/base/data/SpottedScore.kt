package com.liulishuo.lingodarwin.exercise.base.data

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * Represents the score of spotted sounds
 */
data class SpottedScore(
    val confidence: Int,
    val sentenceIndex: Int
) : DWRetrofitable
