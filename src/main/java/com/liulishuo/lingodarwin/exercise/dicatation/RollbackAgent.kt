/*
 * Dictation rollback agent that passes its arguments to MultiPieceRollbackAgent, by default
 * wrapping the given listener so rollback also waits for the feedback entity.
 */
package com.liulishuo.lingodarwin.exercise.dicatation

import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.MultiPieceRollbackAgent
import com.liulishuo.lingodarwin.exercise.base.entity.FeedbackEntity
import rx.Completable

class RollbackAgent(
        rollbackListener: MultiPieceRollbackAgent.RollbackListener,
        rollbackEntity: FeedbackEntity,
        retryCount: Int,
        soundEffectManager: SoundEffectManager,
        rollbackListenerDelegate: MultiPieceRollbackAgent.RollbackListener = object : MultiPieceRollbackAgent.RollbackListener {
            /**
             * Runs the listener's rollback first, then subscribes to observeReady() on the
             * feedback entity, completing when that converted stream completes.
             */
            override fun getRollbackCompletable(): Completable =
                    rollbackListener.getRollbackCompletable()
                            .andThen(rollbackEntity.observeReady().toCompletable())
        },
        chainStage: ChainStage?
) : MultiPieceRollbackAgent(
        rollbackListenerDelegate,
        rollbackEntity,
        soundEffectManager,
        retryCount,
        chainStage
) {
    override val name = "dictation_rollback_agent"
}
