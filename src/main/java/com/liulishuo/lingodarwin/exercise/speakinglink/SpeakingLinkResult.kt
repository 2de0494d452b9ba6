/*
 * Pairs the stem items of a speaking-link attempt with the local scorer report and extra string,
 * which go to the base result.
 */
package com.liulishuo.lingodarwin.exercise.speakinglink

import com.liulishuo.lingodarwin.exercise.base.entity.ScoreEntityResultData
import com.liulishuo.lingodarwin.scorer.model.LocalScorerReport

class SpeakingLinkResult(val stems: List<StemItem>, report: LocalScorerReport?, extra: String?) : ScoreEntityResultData.LocalResult(report, extra) {
    class StemItem(val text: String, private val stemIndex: Int)
}
