package com.liulishuo.lingodarwin.exercise.base.agent

import com.liulishuo.lingodarwin.cccore.agent.chain.GuideAgent as GuideChainAgent
import com.liulishuo.lingodarwin.cccore.entity.ChainAttachable

/**
 * Attaches itself to the entity on register; the name is built from the given prefix.
 */
open class GuideAgent(
    private val entity: ChainAttachable,
    prefix: String
) : GuideChainAgent() {

    override val name: String = prefix + "_" + "guide_agent"

    override fun onStartGuide() {
        entity.attach(this)
    }
}
