/*
 * Implements AgentHolder as a fixed set of factory calls, holding no state besides the wrapped
 * trueHolder. Answering uses the rocket answer agent, which submits nothing on its own and waits
 * for a RocketAnswerEvent or a timeout. Guide, show, read-question, tips, teacher-response and
 * rollback agents use their default factories.
 */
package com.liulishuo.lingodarwin.cccore.agent

import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ActivityTipsChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.GuideAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ReadQuestionAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ResignAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ResultFeedbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RocketAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.TeacherResponseAgent

/**
 * Builds the agent chain from built-in defaults. Only the feedback (I), resign (H) and rocket (J) agents come from trueHolder;
 * every other create method ignores it.
 */
class TrueHolderChainAgent(private val trueHolder: AgentHolder) : AgentHolder {

    override fun createGuideAgent(): GuideAgent = GuideAgent.createDefaultGuideAgent()

    override fun createShowAgent(): ShowAgent = ShowAgent.createDefault()

    override fun createReadQuestionAgent(): ReadQuestionAgent = ReadQuestionAgent.createDefault()

    override fun createAnswerAgent(): ChainAgent = ChainAgent.createRocketAnswerAgent()

    /**
     * The feedback agent is not trueHolder's own: trueHolder builds one and
     * ResultFeedbackAgent.createRocket receives it, so trueHolder.createFeedbackAgent runs every
     * time this method does.
     */
    override fun createFeedbackAgent(): ResultFeedbackAgent<*> = ResultFeedbackAgent.createRocket(trueHolder.createFeedbackAgent())

    override fun createTipsAgent(): ActivityTipsChainAgent = ActivityTipsChainAgent.createDefaultTipsAgent()

    override fun createTeacherResponseAgent(): TeacherResponseAgent = TeacherResponseAgent.createDefault()

    /**
     * Returned exactly as trueHolder gives it, with no wrapping, unlike the feedback agent.
     */
    override fun createResignAgent(): ResignAgent = trueHolder.createResignAgent()

    override fun createRocketAgent(): RocketAgent = trueHolder.createRocketAgent()

    override fun createRollbackAgent(): RollbackAgent = RollbackAgent.createDefault()
}
