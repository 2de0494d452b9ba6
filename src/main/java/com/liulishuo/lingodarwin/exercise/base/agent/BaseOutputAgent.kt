/*
 * Maps ActivityConfig flags onto the chains the adapter enables, and supplies a default feedback
 * agent when right-or-wrong feedback is off.
 */
package com.liulishuo.lingodarwin.exercise.base.agent

import com.liulishuo.lingodarwin.cccore.agent.AgentAdapter
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.agent.chain.ResultFeedbackAgent as FeedbackChainAgent
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig

abstract class BaseOutputAgent(
    holder: AgentHolder,
    private val config: ActivityConfig
) : AgentAdapter(holder) {

    /**
     * Retrying is allowed only when answerAfterReadQuestion is false.
     */
    override fun isRetryable() = !config.answerAfterReadQuestion

    override fun hasAnswerChain() = config.needGuide

    override fun hasProgressChain() = config.shouldTR

    override fun hasCheckChain() = config.retryCount > 0

    override fun hasOutputChain() = config.hasRightOrWrongFeedback

    override fun hasLifeChain() = config.needActivityTips

    /**
     * When hasRightOrWrongFeedback is false, a DefaultAnswerResultFeedbackAgent built from the
     * same config replaces the inherited output chain.
     */
    override fun getOutputChain(): FeedbackChainAgent<*> {
        return when {
            hasOutputChain() -> super.getOutputChain()
            else -> DefaultAnswerResultFeedbackAgent(config = config)
        }
    }
}
