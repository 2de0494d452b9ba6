package com.liulishuo.lingodarwin.exercise.base.data

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * Score details.
 */
data class SubScore(
    val overall: Int = 0,
    val integrity: Int = 0,
    val fluency: Int = 0,
    val confidence: Int = 0,
    val pronunciation: Int = 0,
    val optionIndex: Int = 0,
    val decodedText: String = "",
    val chooseScore: ChooseScore? = null,
    val spottedRuntime: SpottedRuntime? = null,
    val spottedScore: List<SpottedScore>? = null,
    val wordScore: List<WordScore>? = null
) : DWRetrofitable
