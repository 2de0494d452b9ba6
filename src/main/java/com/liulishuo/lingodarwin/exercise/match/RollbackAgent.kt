/*
 * Handles a rollback by logging, playing sound effect 6 and then running performRollback, whether
 * the sound completes or fails. Only a completed sound also pauses the audio player. Readiness of
 * the rollbackable entity and the content presenter is subscribed in the same call, and the
 * rollback chain is the stage passed in, which may be null.
 */
package com.liulishuo.lingodarwin.exercise.match

import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent as BaseRollbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.match.presenter.MatchContentPresenter as MatchContentEntity
import rx.Observable

internal class RollbackAgent(
    private val rollbackableEntity: Readiness,
    id: Int,
    private val audioPlayerEntity: AudioPlayerEntity,
    private val matchContentEntity: MatchContentEntity,
    private val soundEffectManager: SoundEffectManager,
    private val nextChain: ChainStage?
) : BaseRollbackAgent(id) {

    override val name: String = "match_rollback_agent"

    override fun rollback() {
        ExerciseLogger.d("MatchFragment", "rollback")
        // Both callbacks run performRollback, so a failed sound still rolls back.
        soundEffectManager.play(6, object : SoundEffectManager.PlaySoundEffectListener {
            override fun onError(error: Throwable) {
                super.onError(error)
                ExerciseLogger.d("MatchFragment", "rollbackDone")
                performRollback()
            }

            override fun onComplete() {
                super.onComplete()
                ExerciseLogger.d("MatchFragment", "rollbackDone")
                performRollback()
                // The pause is requested only in the completion branch, not after an error.
                audioPlayerEntity.observePause().subscribe(BaseSubscriber())
            }
        })
        // This is subscribed as soon as the sound is requested and does not wait for either
        // listener callback.
        Observable.merge(rollbackableEntity.observeReady(), matchContentEntity.observeReady()).subscribe()
    }

    override fun createRollbackChain(): ChainStage? {
        return nextChain
    }

}
