/*
 * Plays feedback for an answer on the options view when the transition is entered and exited. Each
 * side plays a sound effect by numeric id and passes the view a true or false flag with the option
 * index. It then emits true and completes only when the view runs the callback.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import rx.Emitter
import rx.Observable

class AudioOptionsFeedback(
        private val audioOptionsView: AudioOptionsView,
        private val soundEffectManager: SoundEffectManager) : Transition2<Answer> {

    override fun observeEnter(answer: Answer): Observable<Boolean> {
        return Observable.create({ emitter ->
            soundEffectManager.play(1)
            // An answer that is not an OptionAnswer is passed as index -1.
            audioOptionsView.onAnswerSelected(true, (answer as? Answer.OptionAnswer)?.optionId ?: -1, Runnable {
                emitter.onNext(true)
                emitter.onCompleted()
            })
        }, Emitter.BackpressureMode.DROP)
    }

    override fun observeExit(answer: Answer): Observable<Boolean> {
        return Observable.create({ emitter ->
            soundEffectManager.play(2)
            audioOptionsView.onAnswerSelected(false, (answer as? Answer.OptionAnswer)?.optionId ?: -1, Runnable {
                emitter.onNext(true)
                emitter.onCompleted()
            })
        }, Emitter.BackpressureMode.DROP)
    }
}
