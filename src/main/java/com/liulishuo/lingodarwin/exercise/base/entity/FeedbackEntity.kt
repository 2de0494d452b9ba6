/*
 * Shows a list of per-sentence results in a TextResultFeedbackView and drives how it appears
 * through the Transition2, Readiness and PlaybackSignals callbacks. observeEnter and observeExit
 * fill the view with right or wrong results. observePause makes it visible and animates the items
 * in, and observeResume, which observeReady reuses, animates it out and hides it. Both animations
 * share one spring system, and each Observable emits true once and then completes when its step is
 * done.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import android.view.View
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.entity.view.TextResultFeedbackView
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import rx.Observable

class FeedbackEntity(
    private val view: TextResultFeedbackView,
    private val soundEffectManager: SoundEffectManager,
) : Transition2<Any>,
    Readiness,
    PlaybackSignals {

    private val springSystem = AnimHelper.unsafeGetSpringSystem()

    /**
     * input must be a list of ResultItem; anything that is not a List fails the cast with
     * ClassCastException.
     */
    override fun observeEnter(input: Any): Observable<Boolean> {
        return showRightResult(input as List<TextResultFeedbackView.ResultItem>)
    }

    override fun observeExit(input: Any): Observable<Boolean> {
        return showWrongResult(input as List<TextResultFeedbackView.ResultItem>)
    }

    override fun observePause(): Observable<Boolean> {
        return Observable.unsafeCreate { subscriber ->
            subscriber.onStart()
            view.visibility = View.VISIBLE
            view.animateItems(springSystem,
                object : TextResultFeedbackView.ResultClickListener {
                    override fun onResultClick(sentence: TextResultFeedbackView.ResultItem) {
                        // Tapping a result plays one of two sound effects, chosen by whether that
                        // item is correct.
                        soundEffectManager.play(if (sentence.isCorrect) 1 else 2)
                    }
                },
                Runnable {
                    // Emits only after the item animation finishes, so subscribers wait for the
                    // whole entrance.
                    subscriber.onNext(true)
                    subscriber.onCompleted()
                })
        }
    }

    override fun observeResume(): Observable<Boolean> {
        return Observable.unsafeCreate { subscriber ->
            subscriber.onStart()
            AnimHelper.animateOut(view, springSystem, Runnable {
                // The view is hidden only after the out animation ends, so it stays shown while it
                // animates.
                view.visibility = View.INVISIBLE
                subscriber.onNext(true)
                subscriber.onCompleted()
            })
        }
    }

    override fun observeReady(): Observable<Boolean> {
        return observeResume()
    }

    fun showRightResult(detail: List<TextResultFeedbackView.ResultItem>): Observable<Boolean> {
        // fromCallable defers the update until subscription, so building the Observable changes
        // nothing on screen.
        return Observable.fromCallable {
            // Opacity is forced back to full before the view is reset and refilled.
            view.alpha = 1f
            view.reset()
            view.setRightResult(detail)
            true
        }
    }

    fun showWrongResult(detail: List<TextResultFeedbackView.ResultItem>): Observable<Boolean> {
        return Observable.fromCallable {
            view.alpha = 1f
            view.reset()
            view.setWrongResult(detail)
            true
        }
    }

}
