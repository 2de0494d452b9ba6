/*
 * Runs the rollback step of a spelling exercise. After a one-second delay it plays sound effect 6,
 * reloads the sentence into the vacancies area and waits for the input audio entity to pause, then
 * calls performRollback. The retry budget given to the base class is the activity config's
 * remainRetryCount, and answerHolder is the chain stage to resume after rolling back.
 */
package com.liulishuo.lingodarwin.exercise.spelling

import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.remainRetryCount
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.VacanciesEntity
import rx.Observable
import java.util.concurrent.TimeUnit

class SpellingRollbackAgent(private val data: SpellingData,
                            private val vacanciesAreaEntity: VacanciesEntity,
                            private val inputEntity: AudioPlayerEntity?,
                            activityConfig: ActivityConfig,
                            private val soundEffectManager: SoundEffectManager,
                            private val answerHolder: ChainStage?) : RollbackAgent(activityConfig.remainRetryCount) {

    override val name = "spelling_rollback_agent"


    override fun rollback() {
        // The delay applies to subscribing the whole chain, so nothing starts until a second has
        // passed on the main scheduler, including the sound. A null input entity is replaced by an
        // empty Observable so the chain can still complete.
        soundEffectManager.playAsCompletable(6)
                .andThen(vacanciesAreaEntity.loadSentenceAsync(data.sentence).toCompletable())
                .andThen(inputEntity?.observePause() ?: Observable.empty())
                .delaySubscription(1, TimeUnit.SECONDS, Schedulers2.mainScheduler())
                .toCompletable()
                .subscribe(object : ActionSubscriber() {
                    // performRollback runs only on completion of every step; an error ends the
                    // chain without it.
                    override fun onCompleted() {
                        performRollback()
                    }
                })
    }

    override fun createRollbackChain(): ChainStage? = answerHolder
}
