/*
 * Gives feedback after a graded answer's output has finished. The behaviour depends on the result
 * type and on whether the activity shows right-or-wrong feedback. With that feedback on, a sound
 * plays and the presenter shows the checked or submitted result. With it off, the presenter only
 * commits or submits the selection. Each branch then calls the base runFeedbackDone, either
 * directly or once the presenter's stream signals.
 */
package com.liulishuo.lingodarwin.exercise.mct

import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.center.rx.Schedulers2
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.ExerciseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit

/**
 * The retry, answered and coin counts come from the activity config and go straight to the base
 * agent.
 */
class MctFeedbackAgent(
    private val presenter: MctExercisePresenter,
    private val activityConfig: ActivityConfig,
    private val soundEffectManager: SoundEffectManager,
    private val agentChain: ChainStage?
) : ExerciseAgent<List<MctOption>>(
    activityConfig.retryCount,
    activityConfig.answeredCount,
    activityConfig.coinCount
) {

    override val name: String = "mct_feed_back_agent"

    /**
     * Returns the chain stage given at construction, which may be null.
     */
    override fun createChainAgent(): ChainStage? = agentChain

    override fun onOutputFinished() {
        super.onOutputFinished()
        val result = this.result
        // result is copied to a local so the when can smart-cast it. A null result, or any other
        // result type, falls through to else.
        when (result) {
            is AnswerResult.Incorrect<*> -> {
                if (activityConfig.hasRightOrWrongFeedback) {
                    soundEffectManager.play(2)
                    // The property is read again here, not the smart-cast local result.
                    val action = presenter.checkResult(this.result.value)
                    action.subscribe(CallbackSubscriber {
                        // The qualified super form is needed to reach the base runFeedbackDone
                        // from inside the lambda.
                        super@MctFeedbackAgent.runFeedbackDone()
                    })
                } else {
                    presenter.commitSelection(this.result.value)
                        .subscribe {
                            super@MctFeedbackAgent.runFeedbackDone()
                        }
                }
            }
            is AnswerResult.Correct<*> -> {
                if (activityConfig.hasRightOrWrongFeedback) {
                    soundEffectManager.play(1)
                    val action = presenter.submitResult(this.result.value)
                    // The 500 ms delay runs on the io scheduler, so finishFeedback is
                    // posted back to the main thread after a correct answer.
                    action
                        .delay(500, TimeUnit.MILLISECONDS, Schedulers2.io())
                        .subscribe(CallbackSubscriber {
                            Handler(Looper.getMainLooper()).post {
                                super@MctFeedbackAgent.runFeedbackDone()
                            }
                        })
                } else {
                    presenter.submitSelection(this.result.value)
                        .subscribe {
                            super@MctFeedbackAgent.runFeedbackDone()
                        }
                }
            }
            else -> {
                // There is no graded result, so feedback finishes at once without touching the
                // presenter or the sounds.
                super.runFeedbackDone()
            }
        }
    }
}
