package com.liulishuo.lingodarwin.cccore.agent

import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgentA
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgentI
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgentJ
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgentK
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgentL
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgentN
import com.liulishuo.lingodarwin.cccore.agent.chain.GuideAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ReadQuestionAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ResignAgent

/**
 * Builds the agent chain from built-in defaults. Only the I, H and J agents come from trueHolder;
 * every other create method ignores it.
 */
class TrueHolderChainAgent(private val trueHolder: AgentHolder) : AgentHolder() {

    override fun createChainD(): GuideAgent = GuideAgent.createDefaultGuideAgent()

    override fun createChainL(): ChainAgentL = ChainAgentL.create()

    override fun createChainG(): ReadQuestionAgent = ReadQuestionAgent.create()

    override fun createChainB(): ChainAgent = ChainAgent.createRocketAnswerAgent()

    override fun createChainI(): ChainAgentI<*> = ChainAgentI.wrap(trueHolder.createChainI())

    override fun createChainA(): ChainAgentA = ChainAgentA.createDefaultTipsAgent()

    override fun createChainN(): ChainAgentN = ChainAgentN.create()

    /**
     * H and J are taken straight from trueHolder, with no wrapping.
     */
    override fun createChainH(): ResignAgent = trueHolder.createChainH()

    override fun createChainJ(): ChainAgentJ = trueHolder.createChainJ()

    override fun createChainK(): ChainAgentK = ChainAgentK.create()
}
