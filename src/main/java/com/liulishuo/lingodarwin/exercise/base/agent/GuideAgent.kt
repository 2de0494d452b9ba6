package com.liulishuo.lingodarwin.exercise.base.agent

import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent
import com.liulishuo.lingodarwin.cccore.entity.ChainAttachable

/**
 * Attaches itself to the entity on register; the name is built from the given prefix.
 */
open class GuideAgent(
    private val entity: ChainAttachable,
    prefix: String
) : ChainAgent() {

    override val name: String = prefix + "_" + "guide_agent"

    override fun register() {
        entity.attach(this)
    }
}
