/*
 * Supplies canned answers for a semi-automatic rocket dialog agent in the sentence completion
 * exercise. Both answer methods first cancel any recording on the shared scorer entity, then
 * return a report result with no audio. The two methods differ only in the report they wrap and
 * the line they log.
 */
package com.liulishuo.lingodarwin.exercise.sc

import android.app.Activity
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.entity.RecordResult2
import com.liulishuo.lingodarwin.exercise.base.entity.RecordScorerEntity

class SentenceCompletionRockAgent(private val entity: RecordScorerEntity, activity: Activity) : SemiAutoRocketDialogAgent(activity) {
    override val name: String
        get() = "sentenceCompletion_rock_agent"

    /**
     * The cancellation is subscribed with an empty callback, so the answer is returned at once
     * without waiting for recording to stop.
     */
    override fun getDefaultAnswer(): Answer {
        entity.cancelRecording().subscribe(CallbackSubscriber {})
        return RecordResult2.ReportResult(null, sampleReport(), null, AudioStorage.empty()).apply {
            ExerciseLogger.log("SentenceCompletionFragment", "rocket createRightAnswer")
        }
    }

    override fun getAlternateAnswer(): Answer {
        entity.cancelRecording().subscribe(CallbackSubscriber {})
        return RecordResult2.ReportResult(null, emptyReport(), null, AudioStorage.empty()).apply {
            ExerciseLogger.log("SentenceCompletionFragment", "rocket createWrongAnswer")
        }
    }

    override fun onRocketStart() {
    }
}
