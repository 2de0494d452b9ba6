package com.liulishuo.lingodarwin.cccore.agent.chain

/**
 * One step of a chain that something else runs (a guide, an intro animation): execute is called
 * once the step is done.
 */
interface ChainStep {

    fun execute()
}
