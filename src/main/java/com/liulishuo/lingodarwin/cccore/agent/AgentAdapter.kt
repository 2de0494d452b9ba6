/*
 * Base for adapters that hand out an activity's agent chains, each built either by an AgentHolder
 * or by a default factory, chosen by overridable has*Chain flags. The holder is fixed at
 * construction, and in debug or mock builds running rocket mode 3 it is wrapped in
 * TrueHolderChainAgent, so every later holder-built chain goes through that wrapper. Subclasses
 * override evaluate, buildOutput, createTargets and the index, progress and state hooks.
 */
package com.liulishuo.lingodarwin.cccore.agent

import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.cccore.agent.chain.GuideAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ActivityTipsChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.OverallFeedbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ResultFeedbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.TeacherResponseAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ReadQuestionAgent
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.config.RocketMode
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.cccore.result.Outcome

abstract class AgentAdapter(holder: AgentHolder) {

    private var holder: AgentHolder = holder

    init {
        // Runs only when an app instance is available; otherwise the holder passed in is used
        // unchanged.
        AppContext.getApp()?.let { app ->
            if ((AppConfig.isDebug() || AppConfig.isMockEnabled()) && RocketMode.isRocketMode3(
                    app
                )
            ) {
                this.holder = TrueHolderChainAgent(this.holder)
            }
        }
    }

    /**
     * The default returns AnswerResult.Absent, so callers see neither Correct nor Incorrect unless
     * a subclass grades the answer.
     */
    open fun evaluate(answer: Answer): AnswerResult<*> {
        return AnswerResult.Absent
    }

    open fun buildOutput(outputHelperModels: List<OutputHelperModel>): Outcome<*> {
        return Outcome.Pending
    }

    fun getAnswerChain() = if (hasAnswerChain()) {
        holder.createGuideAgent()
    } else {
        GuideAgent.createDefaultGuideAgent()
    }

    /**
     * Getters without a flag always delegate to the holder.
     */
    fun getScoreChain() = holder.createShowAgent()

    /**
     * Unlike the other conditional getters, this one uses the default agent when its flag is true
     * and the holder's agent when it is false.
     */
    fun getRecordChain() = if (hasRecordChain()) {
        ReadQuestionAgent.createDefault()
    } else {
        holder.createReadQuestionAgent()
    }

    fun getTimeChain() = holder.createAnswerAgent()

    open fun getOutputChain() = if (hasOutputChain()) {
        holder.createFeedbackAgent()
    } else {
        ResultFeedbackAgent.createDefault()
    }

    fun getLifeChain() = if (hasLifeChain()) {
        holder.createTipsAgent()
    } else {
        ActivityTipsChainAgent.createDefaultTipsAgent()
    }

    /**
     * Shares hasOutputChain with getOutputChain, so the feedback and overall-feedback chains
     * switch from default to holder-built together.
     */
    fun getResultChain() = if (hasOutputChain()) {
        holder.createOverallFeedbackAgent()
    } else {
        OverallFeedbackAgent.createDefault()
    }

    fun getProgressChain() = if (hasProgressChain()) {
        holder.createTeacherResponseAgent()
    } else {
        TeacherResponseAgent.createDefault()
    }

    fun getDataChain() = holder.createResignAgent()

    fun getEventChain() = holder.createRocketAgent()

    fun getCheckChain() = if (hasCheckChain()) {
        holder.createRollbackAgent()
    } else {
        RollbackAgent.createDefault()
    }

    open fun checkAnswer(answer: Answer) = false

    abstract fun createTargets(outputHelperModels: List<OutputHelperModel>): List<Any>

    open fun onIndexChange(index: Int) {
    }

    open fun onProgressUpdate(current: Int, total: Int) {
    }

    open fun getLevel() = 0

    open fun getPriority(): Int {
        return 0
    }

    open fun onStateChange(state: Int) {
    }

    open fun isRetryable() = false

    open fun hasAnswerChain() = false

    open fun hasProgressChain() = false

    open fun hasCheckChain() = false

    open fun hasOutputChain() = false

    open fun hasLifeChain() = false

    open fun hasRecordChain() = false
}
