/*
 * Rolls a read-after exercise back for another try. The base RollbackChainAgent gets the
 * activity's remaining retry count. rollback plays sound effect 6, resets the picture-sentence
 * view and the player, pauses the scorer area, and then calls performRollback, after which the
 * chain continues with nextAgent.
 */
package com.liulishuo.lingodarwin.exercise.readafter

import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.center.rx.Schedulers2
import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent as RollbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.remainRetryCount
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.PictureSentenceEntity
import com.liulishuo.lingodarwin.exercise.base.entity.BaseAudioScorerAreaEntity
import java.util.concurrent.TimeUnit

class ReadAfterRollbackAgent(private val pictureAndResultTextEntity: PictureSentenceEntity, private val playerEntity: AudioPlayerEntity, config: ActivityConfig, private val soundEffectManager: SoundEffectManager, private val scorerAreaEntity: BaseAudioScorerAreaEntity<*>, private val nextAgent: ChainStage?) : RollbackChainAgent(config.remainRetryCount) {
    override fun rollback() {
        ExerciseLogger.debug("ReadAfterFragment", "rollback")
        soundEffectManager.play(6)
        // Merging makes performRollback wait until all three streams complete. delaySubscription
        // holds every reset back for one second on the main thread, and observeOn keeps the
        // callback on the main thread too.
        pictureAndResultTextEntity.observeReady()
                .mergeWith(playerEntity.observeReady())
                .mergeWith(scorerAreaEntity.observePause())
                .delaySubscription(1, TimeUnit.SECONDS, Schedulers2.mainThread())
                .observeOn(Schedulers2.mainThread())
                .subscribe(
                        CallbackSubscriber {
                            performRollback()
                        }
                )
    }

    override val name: String = "read_after_rollback_agent"

    /**
     * nextAgent is returned as passed and may be null.
     */
    override fun createRollbackChain(): ChainStage? = nextAgent
}
