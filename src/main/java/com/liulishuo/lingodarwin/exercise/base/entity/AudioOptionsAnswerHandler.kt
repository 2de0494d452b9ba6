package com.liulishuo.lingodarwin.exercise.base.entity

import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingoplayer.LingoAudioPlayer
import rx.Emitter
import rx.Observable

/**
 * Turns option clicks into answers carrying the clicked index; only the latest subscriber receives
 * them.
 */
class AudioOptionsAnswerHandler(
        val audioOptionsView: AudioOptionsView,
        val player: LingoAudioPlayer) : ReactiveState<Answer.AnswerResult> {
    private var optionClickCallback: ((Answer.AnswerResult) -> Unit)? = null

    override fun subscribe(block: (Answer.AnswerResult) -> Unit) {
        optionClickCallback = block
    }

    override fun enableAnswering(): Observable<Boolean> {
        // Creation runs on subscription, so the click listener is installed only when the result
        // is subscribed to.
        return Observable.create({ emitter ->
            audioOptionsView.setOnOptionClickListener(object : AudioOptionsView.OnOptionClickListener {
                override fun onOptionClick(index: Int) {
                    // Clicks before subscribe are dropped because the callback is still null.
                    optionClickCallback?.invoke(Answer.AnswerResult(index))
                }
            })
            emitter.onNext(true)
            emitter.onCompleted()
        }, Emitter.BackpressureMode.DROP)
    }

    override fun disableAnswering(): Observable<Boolean> {
        return Observable.create({ emitter ->
            audioOptionsView.setOnOptionClickListener(null)
            // Stopping the player keeps audio from outlasting the answering phase once clicks are
            // ignored.
            player.stop()
            emitter.onNext(true)
            emitter.onCompleted()
        }, Emitter.BackpressureMode.DROP)
    }
}
