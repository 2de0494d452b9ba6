/*
 * Performs the rollback stage of the agent chain. It plays a sound effect, waits until the entity
 * reports ready, and then calls performRollback on the main thread. The optional next stage is
 * returned as the rollback chain.
 */
package com.liulishuo.lingodarwin.exercise.base.agent

import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent as RollbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.remainRetryCount

open class RollbackAgent(
    private val entity: Readiness,
    private val soundEffectManager: SoundEffectManager,
    retryCount: Int,
    private val nextAgent: ChainStage?
) : RollbackChainAgent(retryCount) {

    /**
     * Builds the agent from an ActivityConfig, taking the retry count from remainRetryCount rather
     * than the raw retryCount.
     */
    constructor(
        entity: Readiness,
        activityConfig: ActivityConfig,
        soundEffectManager: SoundEffectManager,
        nextAgent: ChainStage?
    ) : this(entity, soundEffectManager, activityConfig.remainRetryCount, nextAgent)

    override val name: String = "common_rollback_agent"

    override fun createRollbackChain(): ChainStage? {
        return nextAgent
    }

    override fun rollback() {
        ExerciseLogger.log("CommonRollbackAgent", "rollback")

        // The ready wait starts only after the sound completes, and performRollback runs on the
        // main thread only after both.
        soundEffectManager.playAsCompletable(6)
            .andThen(entity.observeReady())
            .observeOn(Schedulers2.main())
            .subscribe(CallbackSubscriber {
                super.performRollback()
                ExerciseLogger.log("CommonRollbackAgent", "rollbackDone")
            })
    }
}
