/*
 * Rollback stage that plays a sound, waits for the rollback entity to be ready and then for the
 * listener's completable, and then performs the rollback on the main scheduler. The readiness
 * subscription is delayed by one second on the main scheduler. performRollback is called only from
 * onCompleted, and createRollbackChain hands control to the nextAgent from the constructor.
 */
package com.liulishuo.lingodarwin.exercise.base.agent

import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import rx.Completable
import java.util.concurrent.TimeUnit

open class MultiPieceRollbackAgent(
    private val rollbackListener: RollbackListener,
    private val rollbackEntity: Readiness,
    private val soundEffectManager: SoundEffectManager,
    retryCount: Int,
    private val nextAgent: ChainStage?
) :
    RollbackAgent(retryCount) {

    override fun rollback() {
        soundEffectManager.play(6)
        rollbackEntity.observeReady()
            .delaySubscription(1, TimeUnit.SECONDS, Schedulers2.getMainScheduler())
            .toCompletable()
            .andThen(rollbackListener.getRollbackCompletable())
            .observeOn(Schedulers2.getMainScheduler())
            .subscribe(object : ActionSubscriber() {
                override fun onCompleted() {
                    this@MultiPieceRollbackAgent.performRollback()
                }
            })
    }

    override fun createRollbackChain(): ChainStage? {
        return nextAgent
    }

    override val name = "multi_piece_rollback_agent"

    interface RollbackListener {
        /**
         * Supplies the step that must complete before performRollback. It is subscribed only after
         * the one-second delay and readiness have both completed.
         */
        fun getRollbackCompletable(): Completable
    }
}
