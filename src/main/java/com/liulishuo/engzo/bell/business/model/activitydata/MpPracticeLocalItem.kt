/*
 * Serializable practice item with audio, text and phonetics, plus mutable correctness and
 * selection flags.
 */
package com.liulishuo.engzo.bell.business.model.activitydata

import java.io.Serializable

data class MpPracticeLocalItem(
    val audioPath: String,
    val text: String,
    val phoneticAlphabet: String,
    var correct: Boolean = false,
    var userSelected: Boolean = false
) : Serializable
