package com.liulishuo.lingodarwin.cccore.agent

import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ActivityTipsChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.GuideAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.OverallFeedbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ReadQuestionAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ResignAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ResultFeedbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RocketAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.TeacherResponseAgent

/**
 * Makes the agents of one exercise's chain, one per step; AgentAdapter asks for each when the
 * chain is set up. A step the exercise does not make gets the step's default agent, which ends
 * the step at once.
 */
interface AgentHolder {

    fun createGuideAgent(): GuideAgent = GuideAgent.createDefaultGuideAgent()

    fun createShowAgent(): ShowAgent = ShowAgent.createDefault()

    fun createReadQuestionAgent(): ReadQuestionAgent = ReadQuestionAgent.createDefault()

    fun createAnswerAgent(): ChainAgent = ChainAgent.createDefaultAnswerAgent()

    fun createFeedbackAgent(): ResultFeedbackAgent<*> = ResultFeedbackAgent.createDefault()

    fun createOverallFeedbackAgent(): OverallFeedbackAgent<*> = OverallFeedbackAgent.createDefault()

    fun createTeacherResponseAgent(): TeacherResponseAgent = TeacherResponseAgent.createDefault()

    fun createTipsAgent(): ActivityTipsChainAgent = ActivityTipsChainAgent.createDefaultTipsAgent()

    fun createResignAgent(): ResignAgent = ResignAgent.createDefault()

    fun createRollbackAgent(): RollbackAgent = RollbackAgent.createDefault()

    fun createRocketAgent(): RocketAgent = RocketAgent.createDefault()
}
