/*
 * Holds a score, type, word and prompt; every field has a default, so no-argument construction
 * works.
 */
package com.liulishuo.lingodarwin.exercise.base.data

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class WordScore(
    val score: Int = 0,
    val type: Int = 0,
    val word: String = "",
    val prompt: String = ""
) : DWRetrofitable
