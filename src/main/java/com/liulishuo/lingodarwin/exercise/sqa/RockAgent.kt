/*
 * Supplies two ready-made answers for a speaking exercise through SemiAutoRocketDialogAgent, one
 * holding a filled score report and one holding a report built with default values. Both methods
 * first cancel recording on the scorer entity, then log which answer they built, then wrap the
 * report in RecordResult2.ReportResult with empty audio storage. The two answers differ only in
 * the report they carry. Starting the rocket triggers no extra work here.
 */
package com.liulishuo.lingodarwin.exercise.sqa

import android.app.Activity
import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent
import com.liulishuo.lingodarwin.exercise.base.data.SubScore
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.base.data.WordScore
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.entity.RecordResult2
import com.liulishuo.lingodarwin.exercise.base.entity.RecordScorerEntity

class RockAgent(private val entity: RecordScorerEntity, activity: Activity) : SemiAutoRocketDialogAgent(activity) {
    override val name: String = "sqa_rock_agent"

    override fun getDefaultAnswer(): Answer {
        // The cancel result is subscribed with an empty callback, so nothing here uses its outcome
        // before the answer is built.
        entity.cancelRecording().subscribe(CallbackSubscriber { })
        // One SubScore with overall 91 and integrity 100, holding four word scores for "This",
        // "is", "rocket" and "!" with scores 88, 97, 77 and 86.
        val report = TelisScoreReport(
            subScore = listOf(
                SubScore(
                    overall = 91,
                    integrity = 100,
                    wordScore = listOf(
                        WordScore(
                            word = "This",
                            prompt = "This",
                            score = 88,
                            type = 2
                        ),
                        WordScore(
                            word = "is",
                            prompt = "is",
                            score = 97,
                            type = 1
                        ),
                        WordScore(
                            word = "rocket",
                            prompt = "rocket",
                            score = 77,
                            type = 1
                        ),
                        WordScore(
                            word = "!",
                            prompt = "!",
                            score = 86,
                            type = 1
                        )
                    )
                )
            ),
            questionType = 8,
            status = 0
        )
        ExerciseLogger.log("SpeakingQAFragment", "rocket createRightAnswer")
        // Only the report slot is filled; the other two arguments are null and the audio storage
        // is empty, so no recording goes with this answer.
        return RecordResult2.ReportResult(null, report, null, AudioStorage.empty())
    }

    override fun getAlternateAnswer(): Answer {
        entity.cancelRecording().subscribe(CallbackSubscriber { })
        // Unlike the default answer, this report takes every field from the TelisScoreReport
        // constructor defaults.
        val report = TelisScoreReport()
        ExerciseLogger.log("SpeakingQAFragment", "rocket createWrongAnswer")
        return RecordResult2.ReportResult(null, report, null, AudioStorage.empty())
    }

    /**
     * Left empty, so starting the rocket adds no behaviour beyond the base agent.
     */
    override fun onRocketStart() {
    }
}
