/*
 * Supplies canned answers for a semi-automatic rocket dialog. The default answer is a high-scoring
 * TelisScoreReport with one sub score per answer stem of the first trAnswer. The alternate answer
 * has one low overall score. Both first call cancelRecording on the shared scorer entity and
 * return a ReportResult with empty audio storage. onRocketStart does nothing.
 */
package com.liulishuo.lingodarwin.exercise.speakinglink

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent
import com.liulishuo.lingodarwin.exercise.base.data.SpottedRuntime
import com.liulishuo.lingodarwin.exercise.base.data.SpottedScore
import com.liulishuo.lingodarwin.exercise.base.data.SubScore
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.entity.RecordResult2
import com.liulishuo.lingodarwin.exercise.base.entity.RecordScorerEntity

class SpeakingLinkRocketAgent(
    private val data: SpeakingLinkData,
    private val scorerEntity: RecordScorerEntity,
    activity: Activity
) : SemiAutoRocketDialogAgent(activity) {
    override val name: String = "speaking_link_rocket_agent"

    // One high sub score per answer stem, each spotted at its own index.
    override fun getDefaultAnswer(): Answer {
        scorerEntity.cancelRecording().toCompletable().retryByTrigger()
        // first() throws NoSuchElementException when trAnswers is empty. With three stems this
        // gives sub scores spotted at 0, 1 and 2.
        return RecordResult2.ReportResult(
            null,
            TelisScoreReport(
                version = "4.0.0",
                subScore = data.trAnswers.first().answerStems
                    .mapIndexed { index, _ ->
                        SubScore(
                            overall = 99,
                            spottedRuntime = SpottedRuntime(
                                spottedIndex = index
                            ),
                            spottedScore = listOf(
                                SpottedScore(sentenceIndex = index, confidence = 80)
                            )
                        )
                    }
            ),
            null,
            AudioStorage.empty()
        )
    }

    // A single low sub score.
    override fun getAlternateAnswer(): Answer {
        // Like the default answer, this calls cancelRecording on the shared scorer first.
        scorerEntity.cancelRecording().toCompletable().retryByTrigger()
        // Only overall is set on the single SubScore; its other fields keep their defaults, unlike
        // the spotted data in the default answer.
        return RecordResult2.ReportResult(
            null,
            TelisScoreReport(
                version = "4.0.0",
                subScore = listOf(
                    SubScore(overall = 20)
                )
            ),
            null,
            AudioStorage.empty()
        )
    }

    /**
     * No action is taken when the rocket starts.
     */
    override fun onRocketStart() = Unit
}
