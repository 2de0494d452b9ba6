/*
 * Resets a sentence-repetition exercise so the learner can try again, with the retry allowance
 * taken from config.remainRetryCount. rollback runs one sequential Completable chain. It waits one
 * second on the main thread, plays a sound effect and waits for the picture entity to be ready.
 * Next, as one merged group, it readies the player, installs fresh scorer data, readies the scorer
 * and resumes the text view. Last, it pauses the scorer entity, which makes the record view
 * appear. Only after every step completes does it call performRollback. The chain run after
 * rollback is the injected ChainStage, which may be null.
 */
package com.liulishuo.lingodarwin.exercise.sr

import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent as RollbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.remainRetryCount
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.EngzoScorerData
import com.liulishuo.lingodarwin.exercise.base.entity.PlayerEntity2
import com.liulishuo.lingodarwin.exercise.sr.entity.PictureSentenceEntity
import com.liulishuo.lingodarwin.exercise.sr.entity.RecordScorerEntity
import java.util.concurrent.TimeUnit
import rx.Completable

class RollbackAgent(
        private val data: SentenceRepetitionLessonData,
        private val pictureAndResultTextEntity: PictureSentenceEntity,
        private val playerEntity: PlayerEntity2,
        private val scorerEntity: RecordScorerEntity,
        private val textEntity: AnimatedView,
        private val soundEffectManager: SoundEffectManager,
        private val config: ActivityConfig,
        private val chainAgent: ChainStage?
) : RollbackChainAgent(config.remainRetryCount) {

    override val name: String = "sr_rollback_agent"

    /**
     * Returns the injected stage as given, so a null chainAgent yields no rollback chain.
     */
    override fun createRollbackChain(): ChainStage? = chainAgent

    override fun rollback() {
        // Each andThen step starts only after the previous step completes. An error anywhere stops
        // the chain, and onCompleted and performRollback are then never reached.
        Completable.timer(1, TimeUnit.SECONDS, Schedulers2.mainThread())
                .andThen(soundEffectManager.playAsCompletable(ROLLBACK_AGENT_AUDIO_ID))
                .andThen(pictureAndResultTextEntity.observeReady().toCompletable())
                .andThen(playerEntity.observeReady().toCompletable()
                        .mergeWith(Completable.fromAction {
                            // Runs when the merged group is subscribed, after the picture entity
                            // is ready. It replaces the scorer's data with a new EngzoScorerData
                            // built from the lesson's scorable sentence and the autoRecord
                            // setting, so the retry scores against fresh data.
                            scorerEntity.scorerData = EngzoScorerData(data.scorableSentence, config.autoRecord)
                        })
                        .mergeWith(scorerEntity.observeReady().toCompletable())
                        .mergeWith(textEntity.observeResume().toCompletable()))
                .andThen(scorerEntity.observePause().toCompletable())
                .observeOn(Schedulers2.mainThread())
                .subscribe(object : ActionSubscriber() {
                    override fun onCompleted() {
                        super.onCompleted()
                        // Calling performRollback here ensures it runs only after the record view
                        // has been shown and all entities have reported ready.
                        performRollback()
                    }
                })
    }

    companion object {
        /**
         * Sound effect id passed to SoundEffectManager.playAsCompletable before the rollback
         * resets the views.
         */
        private const val ROLLBACK_AGENT_AUDIO_ID = 6
    }

}
