/*
 * Feedback stage that gives no feedback of its own: when output finishes it logs a debug line and
 * calls runFeedbackDone at once, and createChainAgent returns null, so no further stage is chained
 * after it.
 */
package com.liulishuo.lingodarwin.exercise.base.agent

import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig

class DefaultAnswerResultFeedbackAgent(
    private val config: ActivityConfig,
    override val name: String = "default_answer_result_feedback_agent"
) : ExerciseAgent<Any?>(
    config.retryCount,
    config.answeredCount,
    config.coinCount, false
) {

    override fun onOutputFinished() {
        super.onOutputFinished()
        ExerciseLogger.debug("DefaultAnswerResultFeedbackAgent", "default feedback")
        runFeedbackDone()
    }


    override fun createChainAgent(): ChainStage? {
        return null
    }
}
