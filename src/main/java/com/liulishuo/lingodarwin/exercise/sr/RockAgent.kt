/*
 * Supplies fixed answers for a sentence-repetition exercise when its SemiAutoRocketDialogAgent
 * needs one, without waiting for the learner to record. Each answer method first cancels any
 * recording on the scorer entity. It then wraps a fresh EngzoScorerReport in a
 * PlaybackResult.Report with an empty AudioStorage and logs which answer it built. The default
 * answer has an overall score of 100 and the alternate answer has 0. onRocketStart does nothing.
 */
package com.liulishuo.lingodarwin.exercise.sr

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.entity.PlaybackResult
import com.liulishuo.lingodarwin.exercise.sr.entity.RecordScorerEntity
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport

class RockAgent(
        private val entity: RecordScorerEntity,
        activity: Activity
) : SemiAutoRocketDialogAgent(activity) {
    override val name: String = "sr_rock_agent"

    override fun getDefaultAnswer(): Answer {
        // Cancellation is fire-and-forget: the empty CallbackSubscriber ignores the outcome, and
        // the answer is returned without waiting for the cancel to finish.
        entity
                .cancelRecording()
                .subscribe(CallbackSubscriber { })

        @Suppress("USELESS_CAST")
        return EngzoScorerReport().apply {
            // Full marks make this the answer logged as the right one; getAlternateAnswer builds
            // the same structure with 0.
            overall = 100f
        }.let { PlaybackResult.Report(it, null, AudioStorage.empty()) }
                .apply {
                    ExerciseLogger.log("SentenceRepetitionFragment", "rocket createRightAnswer")
                } as Answer
    }

    override fun onRocketStart() = Unit

    override fun getAlternateAnswer(): Answer {
        entity
                .cancelRecording()
                .subscribe(CallbackSubscriber { })

        return EngzoScorerReport().apply {
            // A zero overall score makes this the answer logged as the wrong one.
            overall = 0f
        }.let { PlaybackResult.Report(it, null, AudioStorage.empty()) }
                .apply {
                    ExerciseLogger.log("SentenceRepetitionFragment", "rocket createWrongAnswer")
                } as Answer
    }
}
