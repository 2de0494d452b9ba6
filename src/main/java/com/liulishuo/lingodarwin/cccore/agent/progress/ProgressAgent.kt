package com.liulishuo.lingodarwin.cccore.agent.progress

import com.liulishuo.lingodarwin.cccore.agent.BaseAgent2
import com.liulishuo.lingodarwin.cccore.config.ImplHolder
import com.liulishuo.lingodarwin.cccore.event.CoinChangeDoneEvent
import com.liulishuo.lingodarwin.cccore.event.CoinChangeEvent
import com.liulishuo.lingodarwin.cccore.event.CountdownDoneEvent
import com.liulishuo.lingodarwin.cccore.event.LoseLifeDoneEvent
import com.liulishuo.lingodarwin.cccore.event.LoseLifeEvent
import com.liulishuo.lingodarwin.cccore.event.PlayCoinChangeAnimDoneEvent
import com.liulishuo.lingodarwin.cccore.event.PlayCoinChangeAnimEvent
import com.liulishuo.lingodarwin.cccore.event.PlayLoseLifeAnimDoneEvent
import com.liulishuo.lingodarwin.cccore.event.PlayLoseLifeAnimEvent
import com.liulishuo.lingodarwin.cccore.event.ProgressChangeEvent
import com.liulishuo.lingodarwin.cccore.helper.CoinChangeModel
import com.liulishuo.lingodarwin.center.task.Task

/**
 * The host's agent for the progress, the coins and the lives: it takes the progress, coin and
 * life events that the chains post, hands them to the host (publish, handle*), and posts the
 * matching done event once the host calls on*Done, so that the chain waiting for it goes on.
 * The coin change carries the time of the last count-down (elapsed and remaining).
 */
abstract class ProgressAgent : BaseAgent2() {

    private var countdownCurrent: Long = 0L

    private var countdownTotal: Long = 0L

    override fun getSubscribedEvents(): Array<String> = arrayOf(
        "event.darwin.progressChange",
        "event.darwin.countdownDone",
        "event.darwin.coinChange",
        "event.darwin.playCoinChangeAnim",
        "event.darwin.lose.life",
        "event.darwin.playLoseLifeAnim"
    )

    override fun callback(task: Task?): Boolean {
        when (task) {
            is ProgressChangeEvent -> onProgressChange(task.progress)
            is CountdownDoneEvent -> {
                countdownCurrent = task.current
                countdownTotal = task.total
            }
            is CoinChangeEvent -> publish(
                CoinChangeModel(task.streak, task.coinCount, task.score, countdownCurrent, countdownTotal)
            )
            is PlayCoinChangeAnimEvent -> handlePlayCoinChangeAnim()
            is LoseLifeEvent -> handleLoseLife()
            is PlayLoseLifeAnimEvent -> handlePlayLoseLifeAnim()
        }
        return false
    }

    open fun onProgressChange(progress: Int) {
    }

    abstract fun publish(coinChangeModel: CoinChangeModel)

    abstract fun handlePlayCoinChangeAnim()

    abstract fun handleLoseLife()

    abstract fun handlePlayLoseLifeAnim()

    fun onCoinChangeDone() {
        ImplHolder.impl.cancelTask(CoinChangeDoneEvent())
    }

    fun onPlayCoinChangeAnimDone() {
        ImplHolder.impl.cancelTask(PlayCoinChangeAnimDoneEvent())
    }

    fun onLoseLifeDone() {
        ImplHolder.impl.cancelTask(LoseLifeDoneEvent())
    }

    fun onPlayLoseLifeAnimDone() {
        ImplHolder.impl.cancelTask(PlayLoseLifeAnimDoneEvent())
    }
}
