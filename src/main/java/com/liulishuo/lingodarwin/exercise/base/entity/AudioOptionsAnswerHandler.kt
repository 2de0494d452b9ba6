/*
 * Turns taps on an AudioOptionsView into option answers for the subscriber. subscribe only stores
 * the callback. The click listener is attached when the loading observable is subscribed, so taps
 * reach no one before that. The empty observable detaches the listener and stops the player. Each
 * observable emits true once and completes.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingoplayer.LingoAudioPlayer
import rx.Emitter
import rx.Observable

class AudioOptionsAnswerHandler(
        val audioOptionsView: AudioOptionsView,
        val player: LingoAudioPlayer) : ReactiveState<Answer.OptionAnswer> {
    private var optionClickCallback: ((Answer.OptionAnswer) -> Unit)? = null

    override fun subscribe(block: (Answer.OptionAnswer) -> Unit) {
        optionClickCallback = block
    }

    override fun observeLoading(): Observable<Boolean> {
        return Observable.create({ emitter ->
            audioOptionsView.onOptionClickListener = object : AudioOptionsView.OptionClickListener {
                override fun onOptionClick(index: Int) {
                    // The callback is read at tap time, so a later subscribe takes effect without
                    // reattaching the listener.
                    optionClickCallback?.invoke(Answer.OptionAnswer(index))
                }
            }
            emitter.onNext(true)
            emitter.onCompleted()
        }, Emitter.BackpressureMode.DROP)
    }

    override fun observeEmpty(): Observable<Boolean> {
        return Observable.create({ emitter ->
            audioOptionsView.onOptionClickListener = null
            player.stop()
            emitter.onNext(true)
            emitter.onCompleted()
        }, Emitter.BackpressureMode.DROP)
    }
}
