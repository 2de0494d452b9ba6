/*
 * Routes the base progress agent's life-loss, coin-change and progress hooks to optional
 * listeners. Each handler gives its listener a completion lambda that calls the matching Done
 * method. When that listener is absent, the handler calls the Done method at once, so the base
 * agent's sequence goes on either way.
 */
package com.liulishuo.lingodarwin.dispatch

import com.liulishuo.lingodarwin.cccore.agent.progress.ProgressAgent
import com.liulishuo.lingodarwin.cccore.helper.CoinChangeModel

class CommonProgressAgent(var progressListener: ProgressListener? = null,
                          var coinListener: CoinListener? = null,
                          private val dispatcher: Dispatcher? = null) : ProgressAgent() {
    override val name = "common_progress_agent"

    /**
     * dispatcher is a private val, so the null check smart-casts it in the second branch, and the
     * two branches cover every case.
     */
    override fun handleLoseLife() {
        when {
            dispatcher == null -> onLoseLifeDone()
            dispatcher != null -> dispatcher.loseLife { onLoseLifeDone() }
        }
    }

    override fun handlePlayLoseLifeAnim() {
        when {
            dispatcher == null -> onPlayLoseLifeAnimDone()
            dispatcher != null -> dispatcher.playLoseLifeAnim { onPlayLoseLifeAnimDone() }
        }
    }

    /**
     * coinListener is a mutable public property, so it cannot be smart-cast, and the call still
     * goes through the safe-call operator.
     */
    override fun publish(coinChangeModel: CoinChangeModel) {
        when {
            coinListener == null -> onCoinChangeDone()
            coinListener != null -> coinListener?.onCoinChange(coinChangeModel) { onCoinChangeDone() }
        }
    }

    override fun handlePlayCoinChangeAnim() {
        when {
            coinListener == null -> onPlayCoinChangeAnimDone()
            coinListener != null -> coinListener?.playCoinChangeAnim { onPlayCoinChangeAnimDone() }
        }
    }

    override fun onProgressChange(progress: Int) {
        // The base class handles the new value before the listener is told about it.
        super.onProgressChange(progress)
        progressListener?.onProgress(progress)
    }

    interface ProgressListener {
        fun onProgress(progress: Int)
    }

    interface CoinListener {
        fun onCoinChange(coinChangeModel: CoinChangeModel, done: () -> Unit)
        fun playCoinChangeAnim(done: () -> Unit)
    }

    /**
     * Implementations must invoke done, or the matching Done callback never reaches the base agent
     * and its flow stalls there.
     */
    interface Dispatcher {
        fun loseLife(done: () -> Unit)
        fun playLoseLifeAnim(done: () -> Unit)
    }
}
