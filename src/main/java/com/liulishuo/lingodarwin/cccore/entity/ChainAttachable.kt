package com.liulishuo.lingodarwin.cccore.entity

import com.liulishuo.lingodarwin.cccore.agent.chain.ChainStep

/**
 * A guide on an exercise's screen: attach shows it and executes the given step once it is done.
 */
interface ChainAttachable {

    fun attach(showGuideDoneListener: ChainStep)
}
