/*
 * Plays a rollback sequence for a word-guess exercise and then reverts its state. It waits one
 * second on the main scheduler, plays sound 6, and waits another 100 ms. It then plays sound 9
 * while waiting for the entity's ready signal, and calls performRollback only after both finish.
 * The follow-up chain is whatever stage the constructor received.
 */
package com.liulishuo.lingodarwin.exercise.wordguess

import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent as RollbackChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.wordguess.entity.WordGuessEntity

import java.util.concurrent.TimeUnit

import rx.Completable

class WordGuessRollbackAgent(
    private val entity: WordGuessEntity,
    private val soundEffectManager: SoundEffectManager,
    priority: Int,
    private val agentData: ChainStage?
) : RollbackChainAgent(priority) {

    override val name: String = "word_guess_rollback_agent"

    override fun rollback() {
        ExerciseLogger.log("WordGuess", "rollback")
        // onErrorComplete on each sound lets a failed playback still continue the chain; the
        // entity's ready stream is not guarded, so an error there skips performRollback.
        Completable.timer(1, TimeUnit.SECONDS, Schedulers2.main())
                .andThen(soundEffectManager.playAsCompletable(6).onErrorComplete())
                .andThen(Completable.timer(100, TimeUnit.MILLISECONDS, Schedulers2.main()))

                .andThen(soundEffectManager
                        .playAsCompletable(9)
                        .onErrorComplete()
                        .mergeWith(entity.observeReady().toCompletable())
                )

                .subscribe {
                    // mergeWith completes only after both sound 9 and observeReady complete, so
                    // this runs after the checkAnswer callback has re-enabled the text layout.
                    performRollback()
                    ExerciseLogger.log("WordGuess", "rollbackDone")
                }
    }

    /**
     * Returns the constructor's stage unchanged, which may be null.
     */
    override fun createRollbackChain(): ChainStage? = agentData
}
