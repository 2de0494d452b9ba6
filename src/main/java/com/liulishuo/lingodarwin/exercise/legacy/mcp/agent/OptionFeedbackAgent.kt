/*
 * Once answer output finishes, gives feedback on the graded result. With right/wrong feedback
 * enabled, it plays a sound effect and runs the animated correct or wrong reaction. Otherwise it
 * only marks the choice without feedback. In both cases runFeedbackDone is called when the view
 * stream completes. Retry, answered and coin counts come from activityConfig.
 */
package com.liulishuo.lingodarwin.exercise.legacy.mcp.agent

import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.ExerciseAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.legacy.mcp.contract.McpActions

/**
 * 选项反馈
 */
class OptionFeedbackAgent(
    private val legacyEntity: McpActions,
    private val activityConfig: ActivityConfig,
    private val soundEffectManager: SoundEffectManager,
    private val chainListener: ChainStage?
) : ExerciseAgent<Int>(
    activityConfig.retryCount,
    activityConfig.answeredCount,
    activityConfig.coinCount
) {

    override val name: String
        get() = "option_feed_back_agent"

    /**
     * Returns the injected stage unchanged; it may be null.
     */
    override fun createChainAgent(): ChainStage? {
        return chainListener
    }

    override fun onOutputFinished() {
        super.onOutputFinished()
        // Only Correct and Incorrect results reach runFeedbackDone here; any other result, null
        // included, leaves it uncalled by this method.
        when (result) {
            is AnswerResult.Incorrect<*> -> {
                if (activityConfig.hasRightOrWrongFeedback) {
                    soundEffectManager.play(2)
                    // runFeedbackDone is handed to CallbackSubscriber and tied to the view stream,
                    // so it doesn't run until the wrong animation does.
                    legacyEntity.isWrong(result.value)
                        .subscribe(CallbackSubscriber { super.runFeedbackDone() })
                } else {
                    // The plain subscribe callback runs when the completable completes.
                    legacyEntity.markWrong(result.value).subscribe { super.runFeedbackDone() }
                }
            }
            is AnswerResult.Correct<*> -> {
                if (activityConfig.hasRightOrWrongFeedback) {
                    soundEffectManager.play(1)
                    legacyEntity.isCorrect(result.value)
                        .subscribe(CallbackSubscriber { super.runFeedbackDone() })
                } else {
                    // Same as the wrong branch, but it marks the correct choice.
                    legacyEntity.markCorrect(result.value).subscribe { super.runFeedbackDone() }
                }
            }
            else -> Unit
        }
    }
}
