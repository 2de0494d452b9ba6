/*
 * Pairs the sentence to be scored with the recording auto-start flag.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import com.liulishuo.lingodarwin.scorer.model.ScorableSentence

data class EngzoScorerData(
    val sentence: ScorableSentence,
    val autoStart: Boolean) : Outcomes
