/*
 * Supplies forced answers for the rocket dialog: the default answer is a report with overall score
 * 100 and the alternate one has 0. Each first cancels the scorer's recording, then builds an
 * EngzoScorerReport wrapped with an empty audio storage. onRocketStart does nothing.
 */
package com.liulishuo.lingodarwin.exercise.rp.agent

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerPresenter
import com.liulishuo.lingodarwin.exercise.base.entity.PlaybackResult
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport

class RpRocketAgent(private val scorerEntity: EngzoScorerPresenter, activity: Activity) : SemiAutoRocketDialogAgent(activity) {
    override fun onRocketStart() {}

    override fun getDefaultAnswer(): Answer {
        // Recording is cancelled before the synthetic answer is built, and the subscriber ignores
        // the outcome of the cancel.
        scorerEntity.cancelRecording().subscribe(CallbackSubscriber { })
        val m = EngzoScorerReport()
        m.overall = 100f
        // No extra data and empty audio, so the answer carries only the score.
        val rightResult = PlaybackResult.Report(m, null, AudioStorage.empty())
        ExerciseLogger.debug("RolePlayRocketAgent", "rocket createRightAnswer")
        return rightResult
    }

    override fun getAlternateAnswer(): Answer {
        scorerEntity.cancelRecording().subscribe(CallbackSubscriber { })
        val m = EngzoScorerReport()
        // Same as the default answer but with overall 0.
        m.overall = 0f
        val wrongResult = PlaybackResult.Report(m, null, AudioStorage.empty())
        ExerciseLogger.debug("RolePlayRocketAgent", "rocket createWrongAnswer")
        return wrongResult
    }

    override val name: String = "rp_rocket_agent"
}
