/*
 * Every value the answer area emits goes straight to submitAnswer. Starting an answer puts the
 * area into its loading state, and stopping puts it back to empty. A forced submission sends an
 * empty answer through the same submitAnswer path.
 */
package com.liulishuo.lingodarwin.exercise.base.agent

import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import rx.Completable

class OptionAnswerAgent(
    answerAreaEntity: ReactiveState<out Answer>,
    audioPlayerEntity: AudioPlayerEntity?,
    soundEffectManager: SoundEffectManager?
) : ActivityAgent(
    audioPlayerEntity,
    answerAreaEntity, soundEffectManager
) {

    @Suppress("UNCHECKED_CAST")
    private val answerAreaEntity = answerAreaEntity as ReactiveState<Answer>

    override val name = "option_answer_agent"

    init {
        // Subscribes at construction, so answers are handled even before onAnswerStart.
        this.answerAreaEntity.subscribe2 { optionAnswer -> submitAnswer(optionAnswer) }
    }

    override fun onAnswerStart() {
        super.onAnswerStart()
        answerAreaEntity.observeLoading().subscribe(BaseSubscriber())
    }

    override fun onAnswerStop() {
        super.onAnswerStop()
        answerAreaEntity.observeEmpty().subscribe(BaseSubscriber())
    }

    /**
     * The empty answer is submitted only when the returned Completable is subscribed, not when
     * this method is called.
     */
    override fun forceSubmitCompletable(): Completable {
        return Completable.fromAction {
            submitAnswer(Answer.Empty())
        }
    }
}
