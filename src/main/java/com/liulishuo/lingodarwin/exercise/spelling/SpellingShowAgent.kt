/*
 * Starts the spelling exercise's show phase. It waits until the pause streams of both the audio
 * player entity and the vacancies area complete, then calls runShowCompletion. It hands back
 * answerHolder as the chain to continue with.
 */
package com.liulishuo.lingodarwin.exercise.spelling

import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.VacanciesEntity
import rx.Observable

class SpellingShowAgent(private val entity: AudioPlayerEntity?,
                        private val vacanciesAreaEntity: VacanciesEntity,
                        private val answerHolder: ChainStage?) : ShowAgent() {

    override val name = "spelling_show_agent"


    /**
     * mergeWith subscribes to both streams at once, so completion waits for the slower one; a null
     * audio entity counts as already done.
     */
    override fun startShow() {
        (entity?.observePause() ?: Observable.empty())
                .mergeWith(vacanciesAreaEntity.observePause())
                .toCompletable()
                .subscribe(object : ActionSubscriber() {
                    override fun onCompleted() {
                        runShowCompletion()
                    }
                })
    }

    override fun createShowChain(): ChainStage? = answerHolder
}
