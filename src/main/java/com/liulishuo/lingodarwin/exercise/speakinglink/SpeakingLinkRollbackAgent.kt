/*
 * Rolls the exercise back. It plays a sound effect, then waits until the stems view is ready and
 * the optional question player has paused, and only then calls performRollback. The chain used
 * after rollback is the ChainStage passed in by the factory.
 */
package com.liulishuo.lingodarwin.exercise.speakinglink

import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.ExerciseContext
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.remainRetryCount
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import rx.Completable

/**
 * The number of allowed rollbacks comes from config.remainRetryCount.
 */
class SpeakingLinkRollbackAgent(
    private val data: SpeakingLinkData,
    private val stemsEntity: SpeakingLinkView,
    private val audioPlayerEntity: AudioPlayerEntity?,
    config: ActivityConfig,
    private val exerciseContext: ExerciseContext,
    private val agentSource: ChainStage?
) : RollbackAgent(config.remainRetryCount) {
    override val name: String = "speaking_link_rollback_agent"

    override fun rollback() {
        ExerciseLogger.debug("SpeakingLinkFragment", "rollback")
        // onErrorComplete makes a failing sound effect still lead on to the readiness wait.
        exerciseContext.soundEffectManager
            .playAsCompletable(6)
            .onErrorComplete()
            .andThen(
                stemsEntity.observeReady().toCompletable()
                    .mergeWith(audioPlayerEntity?.observePause()?.toCompletable() ?: Completable.complete())
            )
            .subscribe(object : ActionSubscriber() {
                // performRollback runs only on completion; an error from observeReady or
                // observePause ends the subscription without rolling back.
                override fun onCompleted() {
                    super.onCompleted()
                    ExerciseLogger.debug("SpeakingLinkFragment", "rollbackDone")
                    performRollback()
                }
            })
    }

    /**
     * Returns the agentChain passed in at construction, which may be null.
     */
    override fun createRollbackChain(): ChainStage? {
        return agentSource
    }
}
