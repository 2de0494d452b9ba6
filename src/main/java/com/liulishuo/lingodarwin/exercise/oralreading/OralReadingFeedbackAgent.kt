/*
 * Shows feedback after an oral-reading answer is scored: the highlighted sentence and score go to
 * the sentence view, then, after a pause, the award feedback runs and the agent waits for any
 * further feedback. The score is read from the engzo report in the current result. The chain stage
 * given by the caller is handed back unchanged as the chain agent.
 */
package com.liulishuo.lingodarwin.exercise.oralreading

import com.liulishuo.lingodarwin.cccore.agent.chain.ResultFeedbackAgent as FeedbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.ExerciseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.ScoreEntityResultData.OldScorerResultData
import com.liulishuo.lingodarwin.exercise.oralreading.view.OralSentenceView
import com.liulishuo.lingodarwin.scorer.model.ScorableSentence
import com.liulishuo.lingodarwin.scorer.util.ScorerReportUtil
import rx.Completable
import java.util.concurrent.TimeUnit

class OralReadingFeedbackAgent(private val entity: OralSentenceView,
                               activityConfig: ActivityConfig,
                               private val sentence: ScorableSentence,
                               private val chain: ChainStage?
) : ExerciseAgent<OldScorerResultData>(activityConfig.retryCount, activityConfig.answeredCount, activityConfig.coinCount) {
    override val name = "oral_reading_feedback_agent"

    /**
     * The award-feedback callback logs, then always reports it is done by returning true.
     */
    init {
        setFeedbackCallback(object : FeedbackChainAgent.FeedbackCallback {
            override fun onAwardFeedbackDone(): Boolean {
                ExerciseLogger.log("OralReadingFragment", "onAwardFeedbackDone return true")
                return true
            }
        })
    }

    /**
     * May be null when the caller passes no chain stage.
     */
    override fun createChainAgent(): ChainStage? = chain

    override fun onOutputFinished() {
        super.onOutputFinished()
        ExerciseLogger.log("OralReadingFragment", "feedback")
        // The report can be null, as for a non-report answer that evaluate marks incorrect; it is
        // passed to the highlighter as it is.
        val report = result.value.engzoReport
        // The highlighted sentence and score are submitted first, then an 800 ms pause on the
        // main scheduler, then the award is shown; complete() runs only after all three
        // finish, so the chain never advances before the award appears.
        entity.submitSentence(ScorerReportUtil.highlightSentence(sentence, report), score)
                .toCompletable()
                .andThen(Completable.timer(800L, TimeUnit.MILLISECONDS, Schedulers2.mainThread()))
                .andThen(Completable.fromAction { runFeedbackDone() })
                .subscribe(object : ActionSubscriber() {
                    // Reached only if the whole sequence completes, so waiting for further
                    // feedback starts only after the award feedback has run.
                    override fun onCompleted() {
                        awaitAdditionFeedback()
                    }
                })
    }

    /**
     * Overall score of the report, or 0 when there is none; a result built with no report shows
     * 0f.
     */
    override val score: Float
        get() {
            val report = result.value.engzoReport
            return report?.overall() ?: 0f
        }
}
