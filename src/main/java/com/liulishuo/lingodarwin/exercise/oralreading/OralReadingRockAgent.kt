package com.liulishuo.lingodarwin.exercise.oralreading

import android.app.Activity
import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseActivityAgent
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.entity.PlaybackResult
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerPresenter
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport

/**
 * Produces fixed right or wrong answers without a real recording.
 */
class OralReadingRockAgent(private val entity: EngzoScorerPresenter, activity: Activity) : BaseActivityAgent(activity) {

    override val name: String
        get() = "or_rock_agent"


    override fun release() {
    }

    /**
     * The presenter's stream is subscribed to with an empty callback before a fixed answer is
     * built, so its observe() side effects still run without real scoring.
     */
    override fun createRightAnswer(): Answer {
        entity.observe()
                .subscribe(CallbackSubscriber {})
        val report = EngzoScorerReport()
        // An overall of 100 stands for a right answer; the report has no audio file and an empty
        // audio storage.
        report.setOverall(100f)
        val result = PlaybackResult.Report(report, null, AudioStorage.empty())
        ExerciseLogger.log("OralReadingFragment", "rocket createRightAnswer")
        return result
    }

    override fun createWrongAnswer(): Answer {
        entity.observe()
                .subscribe(CallbackSubscriber {})
        val report = EngzoScorerReport()
        // An overall of 0 stands for a wrong answer, otherwise built the same way as the right
        // one.
        report.setOverall(0f)
        val result = PlaybackResult.Report(report, null, AudioStorage.empty())
        ExerciseLogger.log("OralReadingFragment", "rocket createWrongAnswer")
        return result
    }
}
