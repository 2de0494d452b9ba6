/*
 * Supplies the canned answers of a semi-auto rocket dialog for read-after. Both answers cancel any
 * recording, build a fresh EngzoScorerReport with a fixed overall score, and wrap it in
 * PlaybackResult.Report with a null second argument and empty audio storage. The default answer
 * uses 100f and the alternate uses 0f.
 */
package com.liulishuo.lingodarwin.exercise.readafter

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerPresenter
import com.liulishuo.lingodarwin.exercise.base.entity.PlaybackResult
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport

class ReadAfterRockAgent(private val entity: EngzoScorerPresenter, activity: Activity) : SemiAutoRocketDialogAgent(activity) {
    override val name: String = "read_after_rock_agent"

    override fun getDefaultAnswer(): Answer {
        // The cancel result is only subscribed with an empty callback; the answer is built and
        // returned straight after, without waiting on it.
        entity.cancelRecording().subscribe(CallbackSubscriber { })
        val report = EngzoScorerReport()
        report.overall = 100f
        val answer = PlaybackResult.Report(report, null, AudioStorage.empty())
        ExerciseLogger.info("ReadAfterFragment", "rocket createRightAnswer")
        return answer
    }

    override fun getAlternateAnswer(): Answer {
        entity.cancelRecording().subscribe(CallbackSubscriber { })
        val report = EngzoScorerReport()
        report.overall = 0f
        val answer = PlaybackResult.Report(report, null, AudioStorage.empty())
        ExerciseLogger.info("ReadAfterFragment", "rocket createWrongAnswer")
        return answer
    }

    /**
     * Nothing extra happens when the rocket starts.
     */
    override fun onRocketStart() {
    }
}
