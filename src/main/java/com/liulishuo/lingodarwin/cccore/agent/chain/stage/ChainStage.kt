/*
 * Declares the lifecycle steps a chain stage offers (start, pause toggle, complete, visibility
 * toggle, reset), each as an RxJava Completable that callers can chain or wait on. The companion
 * factory builds a stage that does nothing on any step.
 */
package com.liulishuo.lingodarwin.cccore.agent.chain.stage

import rx.Completable

interface ChainStage {

    fun start(): Completable

    fun setPaused(paused: Boolean): Completable

    fun complete(): Completable

    fun setVisible(visible: Boolean): Completable

    fun reset(): Completable

    companion object StageFactory {
        // A stage whose every step completes immediately.
        fun create(): ChainStage {
            // Each call makes a new anonymous instance, so stages from this factory share no
            // state.
            return object : ChainStage {
                override fun start(): Completable {
                    // Completable.complete() finishes as soon as it is subscribed, so chaining
                    // onto this stage adds no delay.
                    return Completable.complete()
                }

                override fun setPaused(paused: Boolean): Completable {
                    return Completable.complete()
                }

                override fun complete(): Completable {
                    return Completable.complete()
                }

                override fun setVisible(visible: Boolean): Completable {
                    return Completable.complete()
                }

                override fun reset(): Completable {
                    return Completable.complete()
                }
            }
        }
    }
}
