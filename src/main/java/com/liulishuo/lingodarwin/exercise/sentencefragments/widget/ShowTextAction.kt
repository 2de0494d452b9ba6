/*
 * Plays the reveal animation for a finished sentence-fragments answer and completes an Rx emitter
 * when it ends. call hands the emitter to startAnimation, which chains callbacks so that each step
 * starts only from the previous step's callback.
 */
package com.liulishuo.lingodarwin.exercise.sentencefragments.widget

import android.view.View
import android.view.ViewGroup
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator
import rx.CompletableEmitter
import rx.functions.Action1

/**
 * 展示全句
 */
internal class ShowTextAction<T>(private val layout: SentenceFragmentsLayout, private val text: String) : Action1<T> {
    override fun call(emitter: T) {
        // The cast is unchecked, so this action must be subscribed with a CompletableEmitter, or
        // it throws ClassCastException.
        startAnimation(emitter as CompletableEmitter)
    }

    /**
     * Sequence: hide the tip, play fragment animation, wait 500 ms, mark fragments, then spring the
     * full sentence in; the emitter completes only after the spring ends.
     */
    fun startAnimation(emitter: CompletableEmitter) {
        layout.tipView.visibility = View.GONE
        SentenceAnimations.springChildrenIn(layout.selectedLayout, AnimHelper.getSpringSystem(), {
            layout.postDelayed({
                SentenceAnimations.markChildrenCorrect(layout.selectedLayout as ViewGroup, false) {
                    SpringAnimator.create(AnimHelper.getSpringSystem()).target(layout.sentenceCard)
                            .springConfig(500, 60, 0.0).setDelay(500)
                            .setStartAction(Runnable {
                                // This runs when the spring starts, after its own 500 ms delay. It
                                // hides the fragments and shows the card at zero alpha, so the
                                // spring from 0 to 1 fades the card in.
                                layout.selectedLayout.visibility = View.GONE
                                layout.sentenceCard.alpha = 0.0f
                                layout.sentenceCard.visibility = View.VISIBLE
                                layout.sentenceCard.text = text
                            })
                            .withEndAction(Runnable { emitter.onCompleted() })
                            .from(0f).animateTo(1.0)
                }
            }, 500)
        }, false)
    }
}
