package com.liulishuo.lingodarwin.exercise.sqa

import android.app.Activity
import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.BaseAgent
import com.liulishuo.lingodarwin.exercise.base.data.SubScore
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.base.data.WordScore
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.entity.RecordResult
import com.liulishuo.lingodarwin.exercise.base.entity.RecordScorerEntity

/**
 * Agent that answers the speaking exercise without recording, returning a canned score report for
 * the right case and an empty report for the wrong case.
 */
class RockAgent(private val entity: RecordScorerEntity, activity: Activity) : BaseAgent(activity) {
    override val name: String = "sqa_rock_agent"

    override fun createRightAnswer(): Answer {
        // Subscribes to the scorer's result stream before building the answer; the callback
        // ignores every emission.
        entity.observeResult().subscribe(CallbackSubscriber { })
        // Fixed report for a correct answer: one speaking sub-score of 91 over four words ("This
        // is rocket !") with word scores 88, 97, 77 and 86.
        val report = TelisScoreReport(
            speaking = listOf(
                SubScore(
                    score = 91,
                    oral_score = 100,
                    speaking_words = listOf(
                        WordScore(
                            word = "This",
                            prompt = "This",
                            score = 88,
                            order_number = 2
                        ),
                        WordScore(
                            word = "is",
                            prompt = "is",
                            score = 97,
                            order_number = 1
                        ),
                        WordScore(
                            word = "rocket",
                            prompt = "rocket",
                            score = 77,
                            order_number = 1
                        ),
                        WordScore(
                            word = "!",
                            prompt = "!",
                            score = 86,
                            order_number = 1
                        )
                    )
                )
            ),
            total_score = 8,
            status = 0
        )
        ExerciseLogger.log("SpeakingQAFragment", "rocket createRightAnswer")
        // Carries only the report, with empty audio storage, so nothing downstream gets a
        // recording from this answer.
        return RecordResult.ReportResult(null, report, null, AudioStorage.empty())
    }

    override fun createWrongAnswer(): Answer {
        entity.observeResult().subscribe(CallbackSubscriber { })
        // A default report with no speaking entries stands for the wrong answer.
        val report = TelisScoreReport()
        ExerciseLogger.log("SpeakingQAFragment", "rocket createWrongAnswer")
        return RecordResult.ReportResult(null, report, null, AudioStorage.empty())
    }

    override fun release() {
    }
}
