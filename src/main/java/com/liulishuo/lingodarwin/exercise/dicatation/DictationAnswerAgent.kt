/*
 * Connects the blank-filling entity to the answering flow. Every answer the entity emits, and the
 * current answer on a forced submit, is wrapped as a VacanciesAnswer and submitted. The start and
 * stop hooks drive the entity's loading, empty and resume states and resume the sentence audio.
 */
package com.liulishuo.lingodarwin.exercise.dicatation

import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.AnsweringAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.VacanciesEntity
import rx.Completable

class DictationAnswerAgent(
    private val vacanciesEntity: VacanciesEntity,
    private val sentenceAudioEntity: AudioPlayerEntity,
    soundEffectManager: SoundEffectManager?
) : AnsweringAgent(vacanciesEntity, soundEffectManager) {

    init {
        // Subscribed once at construction, so each answer the entity emits is submitted for the
        // whole life of the agent.
        vacanciesEntity.subscribe {
            submitAnswer(VacanciesAnswer(it))
        }
    }

    override val name: String
        get() = "dictation_answer_agent"

    override fun onAnswerStart() {
        vacanciesEntity
                .observeLoading()
                .subscribe(CallbackSubscriber { })
    }

    override fun onAnswerStop() {
        sentenceAudioEntity.observeResume().subscribe()
        // andThen makes the resume wait until emptying has completed.
        vacanciesEntity.observeEmpty().toCompletable()
                .andThen(vacanciesEntity.observeResume().toCompletable())
                .subscribe(ActionSubscriber())
    }

    override fun forceSubmitCompletable(): Completable {
        // fromAction delays reading the current answer until the Completable is subscribed.
        return Completable.fromAction {
            submitAnswer(VacanciesAnswer(vacanciesEntity.getCurrentAnswer()))
        }
    }

}
