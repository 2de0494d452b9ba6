/*
 * Turns each value emitted by the vacancies area into a VacanciesAnswer and submits it to the
 * answering base class. Starting and stopping an answer are tied to the area's loading and empty
 * states and to the sentence audio's resume.
 */
package com.liulishuo.lingodarwin.exercise.spelling

import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.AnsweringAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.VacanciesEntity
import com.liulishuo.lingodarwin.exercise.dicatation.VacanciesAnswer
import rx.Observable

class SpellingAnswerAgent(
    private val vacanciesAreaEntity: VacanciesEntity,
    private val sentenceAudioEntity: AudioPlayerEntity?,
    soundEffectManager: SoundEffectManager?
) : AnsweringAgent(vacanciesAreaEntity, soundEffectManager) {

    override val name: String
        get() = "spelling_answer_agent"

    init {
        // Subscribed in init rather than in onAnswerStart, so the link exists as soon as the agent
        // is constructed.
        vacanciesAreaEntity.subscribe { submitAnswer(VacanciesAnswer(it)) }
    }

    override fun onAnswerStart() {
        vacanciesAreaEntity.observeLoading().toCompletable().retryByTrigger()
    }

    /**
     * Without sentence audio, Observable.empty() leaves only the area's empty-state stream in the
     * merge.
     */
    override fun onAnswerStop() {
        (sentenceAudioEntity?.observeResume() ?: Observable.empty())
            .mergeWith(vacanciesAreaEntity.observeEmpty())
            .toCompletable()
            .retryByTrigger()
    }

}
