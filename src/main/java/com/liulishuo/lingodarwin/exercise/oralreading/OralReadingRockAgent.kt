/*
 * Supplies canned answers for the semi-auto rocket dialog instead of a real recording. Both
 * answers first cancel any recording on the scorer presenter, then build a report whose overall
 * score is fixed, with no audio path and empty audio storage. Nothing is set up on start or freed
 * on release.
 */
package com.liulishuo.lingodarwin.exercise.oralreading

import android.app.Activity
import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.entity.PlaybackResult
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerPresenter
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport

/**
 * Produces fixed right or wrong answers without a real recording.
 */
class OralReadingRockAgent(private val entity: EngzoScorerPresenter, activity: Activity) : SemiAutoRocketDialogAgent(activity) {

    override val name: String
        get() = "or_rock_agent"


    override fun release() {
    }

    override fun onRocketStart() {}

    /**
     * Any recording in progress is cancelled (the outcome ignored) before a fixed answer is
     * built, so no real scoring runs.
     */
    override fun getDefaultAnswer(): Answer {
        entity.cancelRecording()
                .subscribe(CallbackSubscriber {})
        // With overall 100 the feedback score shown for this answer is 100; whether it counts as
        // correct still rests on isPassing in the result agent.
        val report = EngzoScorerReport()
        report.overall = 100f
        val result = PlaybackResult.Report(report, null, AudioStorage.empty())
        ExerciseLogger.log("OralReadingFragment", "rocket createRightAnswer")
        return result
    }

    override fun getAlternateAnswer(): Answer {
        entity.cancelRecording()
                .subscribe(CallbackSubscriber {})
        // With overall 0 the displayed score is 0; otherwise the answer is built the same way as
        // the default one.
        val report = EngzoScorerReport()
        report.overall = 0f
        val result = PlaybackResult.Report(report, null, AudioStorage.empty())
        ExerciseLogger.log("OralReadingFragment", "rocket createWrongAnswer")
        return result
    }
}
