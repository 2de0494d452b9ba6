package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import com.liulishuo.engzo.bell.business.bellactivity.phonemepro.BellPhonemeProResultProcess.ResultHelper

/**
 * Keeps only the scores that ResultHelper.isScoreCorrect rejects, the exact opposite of
 * ScoreMatchFilter, so each score passes one filter or the other.
 */
internal object ScoreMismatchFilter : (BellPhonemeProScoreResponse.Score) -> Boolean {
    override fun invoke(it: BellPhonemeProScoreResponse.Score) =
            !ResultHelper.isScoreCorrect(it)
}
