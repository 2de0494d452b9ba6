/*
 * Shows the graded read-after result after an 800 ms pause and then signals that feedback is done.
 * When output finishes, a main-thread timer runs first. The sentence view then shows the result
 * with words highlighted from the report, and then runFeedbackDone runs. Only after that whole
 * chain completes is awaitAdditionFeedback called. The score given to the base agent is the
 * report's overall value.
 */
package com.liulishuo.lingodarwin.exercise.readafter

import com.liulishuo.lingodarwin.cccore.agent.chain.ResultFeedbackAgent as FeedbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.rx.Schedulers2
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.ExerciseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.entity.ScoreEntityResultData
import com.liulishuo.lingodarwin.exercise.ra.entity.SentenceResultView
import com.liulishuo.lingodarwin.scorer.model.ScorableSentence
import com.liulishuo.lingodarwin.scorer.util.ScorerReportUtil
import rx.Completable
import java.util.concurrent.TimeUnit

internal class ReadAfterFeedbackAgent(
    private val entity: SentenceResultView,
    activityConfig: ActivityConfig,
    private val sentence: ScorableSentence,
    private val chainAgent: ChainStage?
) : ExerciseAgent<ScoreEntityResultData.OldScorerResultData>(
    activityConfig.retryCount,
    activityConfig.answeredCount,
    activityConfig.coinCount
) {
    init {
        setFeedbackCallback(object : FeedbackChainAgent.FeedbackCallback {
            // Always answers true, after logging.
            override fun onAwardFeedbackDone(): Boolean {
                ExerciseLogger.i("ReadAfterFragment", "onAwardFeedbackDone return true")
                return true
            }
        })
    }

    override val name: String = "read_after_feedback_agent"
    override val score: Float
        get() = result.value.engzoReport?.overall ?: 0f

    override fun createChainAgent(): ChainStage? {
        // Returns the stage supplied by the fragment unchanged; it may be null.
        return chainAgent
    }

    override fun onOutputFinished() {
        super.onOutputFinished()
        ExerciseLogger.i("ReadAfterFragment", "feedback")
        // showResult and highlightSentence are called right away while the chain is built, but the
        // returned stream is subscribed only after the timer, because startWith puts the timer
        // ahead of it.
        entity.showResult(result.value, ScorerReportUtil.highlightSentence(sentence, result.value.engzoReport), true)
            .toCompletable()
            .startWith(
                Completable.timer(
                    800L,
                    TimeUnit.MILLISECONDS,
                    Schedulers2.mainThread()
                )
            )
            .andThen(Completable.fromAction {
                // Runs only after the result stream completes, so feedback is marked done after
                // the result has been shown.
                runFeedbackDone()
            }).subscribe(object : ActionSubscriber() {
                override fun onCompleted() {
                    awaitAdditionFeedback()
                }
            })
    }
}
