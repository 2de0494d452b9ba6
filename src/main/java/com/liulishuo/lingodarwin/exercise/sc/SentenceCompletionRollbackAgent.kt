/*
 * Runs the rollback step of the sentence completion exercise, with a retry allowance taken from
 * the activity config. On rollback it plays a sound effect and then waits in turn for the
 * readiness entity, for the answer player and scorer to pause, and for the answer player to be
 * ready. Only then does it hand control back to the base class on the main thread.
 */
package com.liulishuo.lingodarwin.exercise.sc

import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent as RollbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.remainRetryCount
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.RecordScorerEntity
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import java.util.concurrent.TimeUnit
import rx.Observable

class SentenceCompletionRollbackAgent(
        private val entity: Readiness,
        private val scorerEntity: RecordScorerEntity,
        private val answerEntity: AudioPlayerEntity?,
        activityConfig: ActivityConfig,
        private val soundEffectManager: SoundEffectManager,
        private val resultEntity: ChainStage?
) : RollbackChainAgent(activityConfig.remainRetryCount) {
    override val name: String
        get() = "sentenceCompletion_rollback_agent"

    override fun createRollbackChain(): ChainStage? = resultEntity

    override fun rollback() {
        ExerciseLogger.log("SentenceCompletionFragment", "rollback")
        soundEffectManager.play(6)
        // Without an answer player, both of its waits become a single true value, so only
        // readiness and the scorer's pause gate the chain; toCompletable ignores the emitted
        // values and waits only for completion.
        entity.observeReady().toCompletable().andThen(
                (answerEntity?.observePause() ?: Observable.just(true))
                        .mergeWith(scorerEntity.observePause())
        ).toCompletable()
                .andThen(answerEntity?.observeReady() ?: Observable.just(true))
                .delaySubscription(1, TimeUnit.SECONDS, Schedulers2.mainThread())
                .observeOn(Schedulers2.mainThread())
                .subscribe(CallbackSubscriber {
                    super.performRollback()
                    ExerciseLogger.log("SentenceCompletionFragment", "rollbackDone")
                })
    }
}
