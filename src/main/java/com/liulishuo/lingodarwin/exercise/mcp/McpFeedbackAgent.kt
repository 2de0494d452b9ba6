/*
 * Runs the right-or-wrong feedback after output finishes, then tells the chain that feedback is
 * done. The options entity handles incorrect results with showResult and sound 2, or with
 * reportResultCompletable. It handles correct results with submitAnswers and sound 1, followed by
 * a 500 ms delay on the main scheduler, or with submitResultCompletable.
 * activityConfig.hasRightOrWrongFeedback picks between the two paths. Every branch ends in
 * runFeedbackDone; a result that is neither Correct nor Incorrect calls it at once.
 */
package com.liulishuo.lingodarwin.exercise.mcp

import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.ExerciseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import java.util.concurrent.TimeUnit

class McpFeedbackAgent(
    private val entity: McpOptionsEntity,
    private val activityConfig: ActivityConfig,
    private val soundEffectManager: SoundEffectManager,
    private val chainAgent: ChainStage?
) : ExerciseAgent<List<McpOption>>(activityConfig.retryCount, activityConfig.answeredCount, activityConfig.coinCount) {

    override val name: String = "mcp_feed_back_agent"

    override fun onOutputFinished() {
        super.onOutputFinished()
        // Copies the property into a local so the type checks below can smart-cast it.
        val result = result
        if (result is AnswerResult.Incorrect<*>) {
            if (activityConfig.hasRightOrWrongFeedback) {
                soundEffectManager.play(2)
                entity.showResult(result.value)
                    .subscribe(
                        CallbackSubscriber({ super.runFeedbackDone() })
                    )
            } else {
                entity.reportResultCompletable(result.value)
                    .subscribe { super.runFeedbackDone() }
            }
        } else if (result is AnswerResult.Correct<*>) {
            if (activityConfig.hasRightOrWrongFeedback) {
                soundEffectManager.play(1)
                // The 500 ms delay keeps the correct-answer state on screen before runFeedbackDone
                // moves the chain on.
                entity.submitAnswers(result.value)
                    .delay(500L, TimeUnit.MILLISECONDS, Schedulers2.getMainScheduler())
                    .subscribe(
                        CallbackSubscriber({ super.runFeedbackDone() })
                    )
            } else {
                entity.submitResultCompletable(result.value)
                    .subscribe { super.runFeedbackDone() }
            }
        } else {
            super.runFeedbackDone()
        }
    }

    /**
     * Returns the chain stage given to the constructor, which may be null.
     */
    override fun createChainAgent(): ChainStage? = chainAgent
}
