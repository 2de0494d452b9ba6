/*
 * Runs the rollback stage of the speaking-QA chain, with the remaining retry count from
 * ActivityConfig passed to the base rollback agent. rollback plays a sound effect and sets hint
 * visibility when it starts. It then waits, in order, for the view to be ready, the answer player
 * to pause and be ready, and the scorer to pause. Only then, on the main scheduler, does it call
 * performRollback. createRollbackChain hands the chain on to nextAgent.
 */
package com.liulishuo.lingodarwin.exercise.sqa

import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent as RollbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.remainRetryCount
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.RecordScorerEntity
import com.liulishuo.lingodarwin.exercise.sqa.entity.SpeakingQAEntityView
import rx.Observable
import java.util.concurrent.TimeUnit

class RollbackAgent(
    private val entity: SpeakingQAEntityView,
    private val config: ActivityConfig,
    private val answerEntity: AudioPlayerEntity?,
    private val scorerEntity: RecordScorerEntity,
    private val soundEffectManager: SoundEffectManager,
    private val nextAgent: ChainStage?
) : RollbackChainAgent(config.remainRetryCount) {
    override val name: String = "sqa_rollback_agent"

    override fun createRollbackChain() = nextAgent

    override fun rollback() {
        ExerciseLogger.log("SpeakingQAFragment", "rollback")
        soundEffectManager.play(6, object : SoundEffectManager.PlaySoundEffectListener {
            override fun onStart() {
                // Hint visibility follows config.hasAdditionalFeedback and is applied only once
                // the sound effect reports that it has started.
                entity.setHintVisible(config.hasAdditionalFeedback).retryByTrigger()
            }
        })

        // Each stage is turned into a Completable, so only completion counts and emitted values
        // are dropped. A missing answer player is replaced by Observable.just(true), which
        // completes at once. delaySubscription starts the whole wait one second late on the main
        // scheduler.
        entity.observeReady().toCompletable()
            .andThen(answerEntity?.observePause() ?: Observable.just(true)).toCompletable()
            .andThen(answerEntity?.observeReady() ?: Observable.just(true)).toCompletable()
            .andThen(scorerEntity.observePause())
            .delaySubscription(1, TimeUnit.SECONDS, Schedulers2.mainScheduler())
            .observeOn(Schedulers2.mainScheduler())
            .subscribe(CallbackSubscriber {
                // The rollback runs only after every wait above has completed, on the main thread
                // because of observeOn.
                super.performRollback()
                ExerciseLogger.log("SpeakingQAFragment", "rollbackDone")
            })
    }
}
