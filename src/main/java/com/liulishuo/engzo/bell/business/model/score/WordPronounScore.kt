/*
 * Pairs an integer word score with an optional correctness flag, which is null unless given.
 */
package com.liulishuo.engzo.bell.business.model.score

import java.io.Serializable

class WordPronounScore(
    val score: Int,
    val isCorrect: Boolean? = null
) : Serializable
