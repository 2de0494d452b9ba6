/*
 * Plays feedback once the agent's output has finished, based on the answer result. A correct
 * result shows answer feedback with sound effect 1, and an incorrect one shows dim feedback with
 * sound effect 2. Any other result completes at once. Visual feedback and sound run merged in
 * parallel, and runFeedbackDone is called only when both complete. The retry, initial retry and
 * coin counts come straight from ActivityConfig.
 */
package com.liulishuo.lingodarwin.exercise.speakingmcq

import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.ExerciseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.base.entity.ScoreEntityResultData

import rx.Completable

class SpeakingMCQFeedbackAgent(
    private val entity: SpeakingMcqQuestion,
    config: ActivityConfig,
    private val chainAgent: ChainStage?,
    private val soundEffectManager: SoundEffectManager
) : ExerciseAgent<ScoreEntityResultData.LocalResult>(
    retryCount = config.retryCount,
    initialRetryCount = config.answeredCount,
    coinCount = config.coinCount
) {
    override val name = "speaking_mcq_feedback_agent"

    override fun onOutputFinished() {
        super.onOutputFinished()
        ExerciseLogger.debug("SpeakingMCQFragment", "feedback")

        val factor = when (result) {
            is AnswerResult.Correct<*> -> {
                // The cast throws if localReport is not a TelisScoreReport; the same holds in the
                // incorrect branch.
                val report = result.value.localReport as TelisScoreReport
                // mergeWith completes only after both sides complete; onErrorComplete turns a
                // failed sound into completion, so sound trouble alone does not hold back
                // runFeedbackDone.
                entity.showAnswerFeedback(report).toCompletable()
                    .mergeWith(soundEffectManager.playAsCompletable(1).onErrorComplete())
            }

            is AnswerResult.Incorrect<*> -> {
                val report = result.value.localReport as TelisScoreReport
                entity.showDimFeedback(report).toCompletable()
                    .mergeWith(soundEffectManager.playAsCompletable(2).onErrorComplete())
            }

            else -> Completable.complete()
        }

        // runFeedbackDone runs in onCompleted only, so the next stage waits for the merged
        // feedback to finish.
        factor.subscribe(object : ActionSubscriber() {
            override fun onCompleted() {
                super.onCompleted()
                runFeedbackDone()
            }
        })
    }

    /**
     * Returns whatever was passed in; SpeakingMcqFactory passes null.
     */
    override fun createChainAgent() = chainAgent
}
