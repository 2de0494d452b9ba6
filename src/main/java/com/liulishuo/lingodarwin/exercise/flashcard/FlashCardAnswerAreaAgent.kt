/*
 * Connects the flash card answer area's reactive Boolean state to the answering flow. Every
 * Boolean the state emits is submitted as a match answer. Starting and stopping answering move the
 * state to loading and to empty, and a forced submit sends an empty answer.
 */
package com.liulishuo.lingodarwin.exercise.flashcard

import android.annotation.SuppressLint
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.AnsweringAgent
import rx.Completable

@SuppressLint("CheckResult")
internal class FlashCardAnswerAreaAgent(
    private val answerAreaEntity: ReactiveState<Boolean>,
    soundEffectManager: SoundEffectManager?
) : AnsweringAgent(answerAreaEntity, soundEffectManager) {

    override val name: String = "flash_card_answer_agent"

    init {
        // The subscription is made at construction, so values emitted before answering starts are
        // submitted too.
        answerAreaEntity.subscribe {
            submitAnswer(Answer.MatchAnswer(it))
        }
    }

    override fun onAnswerStart() {
        // Moving the state to loading at answer start lets it accept the user's choice.
        answerAreaEntity.observeLoading().subscribe(BaseSubscriber())
    }

    override fun onAnswerStop() {
        ExerciseLogger.debug("VocabularyFlashCardFragment", "stopAnswering")
        // Moving the state to empty at answer stop ends the current answering round.
        answerAreaEntity.observeEmpty().subscribe(BaseSubscriber())
    }

    override fun forceSubmitCompletable(): Completable {
        // The empty answer is submitted only when the Completable is subscribed, not when this
        // method is called.
        return Completable.fromAction { submitAnswer(Answer.Empty()) }
    }
}
