/*
 * Runs the right-or-wrong feedback step once an answer has been judged. When the config enables
 * such feedback, an incorrect result plays the wrong sound while the view animates its exit. A
 * correct result animates its enter, and any other result finishes at once. Without that feedback
 * it only waits for the view's drag reset. Every path ends in runFeedbackDone, which hands control
 * to the next stage.
 */
package com.liulishuo.lingodarwin.exercise.sequence

import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.ExerciseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.sequence.entity.TextSequenceView
import rx.Completable

class TextSequenceFeedbackAgent(private val entity: TextSequenceView,
                                private val activityConfig: ActivityConfig,
                                private val soundEffectManager: SoundEffectManager,
                                private val chainStage: ChainStage?
): ExerciseAgent<List<String>>(activityConfig.retryCount, activityConfig.answeredCount, activityConfig.coinCount) {
    override val name: String = "text_sequence_feedback_agent"

    /**
     * Supplies the chain stage passed in by the fragment, which may be null.
     */
    override fun createChainAgent(): ChainStage? = chainStage

    /**
     * result is read after the superclass has finished its output handling.
     */
    override fun onOutputFinished() {
        super.onOutputFinished()
        val answerResult = result
        ExerciseLogger.d("TextSequenceFragment", "feedback result: %s", answerResult)
        if (activityConfig.hasRightOrWrongFeedback) {
            val feedback = when (answerResult) {
                is AnswerResult.Incorrect<*> -> {
                    // true only when the last retry failed and neither TR nor tips follow
                    entity.isAnswered = isRetryExhausted() && !activityConfig.shouldTR && !activityConfig.needActivityTips
                    // mergeDelayError runs the sound and the exit animation in parallel. Any error
                    // is held back until both have ended, so one failure does not cut the other
                    // short.
                    Completable.mergeDelayError(playWrongSound(), entity.observeExit(result.value).toCompletable())
                }
                is AnswerResult.Correct<*> -> Completable.mergeDelayError(playRightSound(), entity.observeEnter(result.value).toCompletable())
                else -> Completable.complete()
            }
            // onErrorComplete turns a failure into completion, so runFeedbackDone is still called
            // when the sound or animation errors.
            feedback.onErrorComplete().subscribe(object : ActionSubscriber() {
                override fun onCompleted() {
                    runFeedbackDone()
                }
            })
        } else {
            // With no right-or-wrong feedback, the stage ends only once the view reports its drag
            // reset.
            entity.waitForDragReset().subscribe {
                runFeedbackDone()
            }
        }
    }

    /**
     * The sound completes even if playback fails, so an audio error never blocks the exit
     * animation.
     */
    private fun playWrongSound(): Completable = soundEffectManager.playAsCompletable(2).onErrorComplete()

    /**
     * Completes immediately, so correct feedback waits only for the enter animation.
     */
    private fun playRightSound(): Completable {
        return Completable.complete()
    }
}
