/*
 * Binds a word-guess exercise's picture, letter layout and answer text view, and exposes each
 * visual state change as an Observable that emits true once and then completes. observeEnter and
 * observeExit convert their argument to Int and run the correct or wrong feedback. Both feedback
 * paths disable the letter layout, and only observeReady's checkAnswer callback enables it again.
 * observeTimeout hides the letters and reveals the full word instead.
 */
package com.liulishuo.lingodarwin.exercise.wordguess.entity

import android.view.View
import android.widget.TextView

import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.center.image.loadImgFromLocal
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.entity.PictureSentenceEntity
import com.liulishuo.lingodarwin.exercise.wordguess.view.WordGuessTextLayout
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.RoundImageView

import rx.Emitter
import rx.Observable

class WordGuessEntity(
    picPath: String,
    root: View,
    picture: RoundImageView,
    private val textLayout: WordGuessTextLayout,
    private val resultView: TextView,
    word: String
) : PictureSentenceEntity(picPath, picture.context, root, resultView, picture), Transition2<Any> {

    init {
        // The picture starts hidden. The result view gets the whole word now but is only made
        // visible in observeTimeout.
        picture.visibility = View.INVISIBLE
        resultView.text = word

        picture.loadImgFromLocal(picPath)
        // post defers assigning the word until a later pass of the view's message queue, after
        // construction returns.
        textLayout.post { textLayout.word = word }
        textLayout.setOnClickListener {
            ToastUtil.show(context, R.string.recorder_click_toast)
            BehaviorTracker.track(it)
        }
    }

    override fun observeEnter(o: Any): Observable<Boolean> {
        // o must be a Number, so 2.0 becomes 2. Any other type throws ClassCastException.
        return showCorrectFeedback((o as Number).toInt())
    }

    override fun observeExit(o: Any): Observable<Boolean> {
        return showWrongFeedback((o as Number).toInt())
    }

    fun reset() {
        textLayout.resetColors()
    }

    fun showWrongFeedback(index: Int): Observable<Boolean> {
        // Nothing is emitted until the spring animation calls its Runnable, so subscribers wait
        // for the animation to end.
        return Observable.create<Boolean>({ emitter ->
            textLayout.resetColors()
            textLayout.setWrongColor()
            textLayout.setWrongLineDrawables()
            textLayout.isEnabled = false
            AnimHelper.animateIncorrect(textLayout, AnimHelper.getSpringSystem(), Runnable {
                emitter?.onNext(true)
                emitter?.onCompleted()
            })
        }, Emitter.BackpressureMode.DROP)
    }

    fun showCorrectFeedback(index: Int): Observable<Boolean> {
        return Observable.create<Boolean>({ emitter ->
            textLayout.showAllLetters()
            textLayout.setCorrectColor()
            textLayout.isEnabled = false
            AnimHelper.animateCorrect(textLayout, AnimHelper.getSpringSystem(), Runnable {
                emitter?.onNext(true)
                emitter?.onCompleted()
            })
        }, Emitter.BackpressureMode.DROP)
    }

    override fun observeTimeout(): Observable<Boolean> {
        return Observable.create<Boolean>({ emitter ->
            textLayout.visibility = View.INVISIBLE
            resultView.visibility = View.VISIBLE
            emitter.onNext(true)
            emitter.onCompleted()
        }, Emitter.BackpressureMode.DROP)
    }

    override fun observeReady(): Observable<Boolean> {
        return Observable.create<Boolean>({ emitter ->
            textLayout.checkAnswer {
                textLayout.isEnabled = true
                emitter?.onNext(true)
                emitter?.onCompleted()
            }
        }, Emitter.BackpressureMode.DROP)
    }
}
