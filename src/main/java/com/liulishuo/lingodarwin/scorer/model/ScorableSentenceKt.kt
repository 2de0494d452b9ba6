/*
 * Maps a ScorableSentence to an EngzoLingoScorerBuilder.Sentence built from its model path and
 * spoken text.
 */
package com.liulishuo.lingodarwin.scorer.model

import com.liulishuo.lingoscorer.EngzoLingoScorerBuilder

fun ScorableSentence.toEngzoScorerSentence(): EngzoLingoScorerBuilder.Sentence =
    EngzoLingoScorerBuilder.Sentence(scoreModelPath, spokenText)
