package com.liulishuo.lingodarwin.exercise.speakingmcq

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent
import com.liulishuo.lingodarwin.exercise.base.data.ChooseScore
import com.liulishuo.lingodarwin.exercise.base.data.SubScore
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.base.data.WordScore
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.entity.RecordResult2
import com.liulishuo.lingodarwin.exercise.base.entity.RecordScorerEntity
import com.liulishuo.lingodarwin.scorer.model.LocalScorerMetaData

/**
 * data supplies the options, the checked index and the scorer metadata; scorerEntity is used here
 * only to cancel its recording.
 */
class SpeakingLinkRocketAgent(
    private val data: SpeakingMCQData,
    private val scorerEntity: RecordScorerEntity,
    activity: Activity
) : SemiAutoRocketDialogAgent(activity) {
    override val name = "speaking_link_rocket_agent"

    /**
     * Nothing is prepared when the rocket starts; both answers are built from data when asked for.
     */
    override fun onRocketStart() {
        // no-op
    }

    override fun getDefaultAnswer(): Answer {
        // The cancel is not awaited: its Completable is not returned, and the report below is
        // built in the same call whatever the cancel's outcome.
        scorerEntity.cancelRecording().toCompletable().retryByTrigger()
        // findCheckedIndex picks both the chosen option and the words that are scored. An index
        // outside answers throws.
        val subPron = ChooseScore(choose = data.findCheckedIndex())
        // The correct answer's text is split on single spaces, and each word gets score 80. For example, "red apple" gives two WordScores. Repeated spaces would add empty
        // words.
        val words = data.answers[data.findCheckedIndex()].text.split(" ").map {
            WordScore(
                score = 80,
                word = it
            )
        }
        // There is one SubScore, pairing the chosen index with the per-word scores.
        val report = TelisScoreReport(
            subScore = listOf(
                SubScore(
                    chooseScore = subPron,
                    wordScore = words
                )
            )
        )
        // The cast throws ClassCastException if scorerMetaData is another type; the empty
        // AudioStorage means no recording travels with the result.
        return RecordResult2.ReportResult(
            data.scorerMetaData as LocalScorerMetaData,
            report,
            null,
            AudioStorage.empty()
        )
    }

    // Low-score report with no option chosen; the setters are never called
    override fun getAlternateAnswer(): Answer {
        scorerEntity.cancelRecording().toCompletable().retryByTrigger()
        // With 40 per word against 80 in getDefaultAnswer, "red apple" gives two words at 40 each;
        // choose stays -1.
        var score = 40
        val setScore = { value: Int -> score = value }
        var choose = -1
        val setChoose = { value: Int -> choose = value }
        // The words still come from the checked option's text, so the word list matches
        // getDefaultAnswer and only the score differs.
        val words = data.answers[data.findCheckedIndex()].text.split(" ").map {
            WordScore(
                score = score,
                word = it
            )
        }
        val report = TelisScoreReport(
            subScore = listOf(
                SubScore(
                    chooseScore = ChooseScore(choose = choose),
                    wordScore = words
                )
            )
        )
        return RecordResult2.ReportResult(
            data.scorerMetaData as LocalScorerMetaData,
            report,
            null,
            AudioStorage.empty()
        )
    }
}
