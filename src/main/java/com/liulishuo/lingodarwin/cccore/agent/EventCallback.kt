package com.liulishuo.lingodarwin.cccore.agent

/**
 * What a chain agent outside the chain's steps (the count-down agent) is told of the chain's
 * progress: ChainAgent2 declares the calls (init, reset, cancel, pause, resume, the suspends).
 */
interface EventCallback
