package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import com.liulishuo.engzo.bell.business.bellactivity.phonemepro.BellPhonemeProResultProcess.ResultHelper

/**
 * Keeps only the scores that ResultHelper.isScoreCorrect accepts; ScoreMismatchFilter is its exact
 * negation, so together they split any score list.
 */
internal object ScoreMatchFilter : (BellPhonemeProScoreResponse.Score) -> Boolean {
    override fun invoke(it: BellPhonemeProScoreResponse.Score) =
            ResultHelper.isScoreCorrect(it)
}
