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
        // The cast assumes this action is only ever invoked with a CompletableEmitter; any other
        // argument throws ClassCastException.
        startAnimation(emitter as CompletableEmitter)
    }

    /**
     * Sequence: hide OK, play fragment animation, wait 500 ms, mark fragments, then spring the
     * full sentence in; the emitter completes only after the spring ends.
     */
    fun startAnimation(emitter: CompletableEmitter) {
        layout.okView.visibility = View.GONE
        layout.playFragmentsAnimation {
            layout.postDelayed({
                FragmentsAnimator.markChildrenCorrect(layout.fragmentContainer as ViewGroup, false) {
                    SpringAnimator.create(AnimHelper.getSpringSystem()).target(layout.sentenceText)
                            .springConfig(500, 60, 0.0).delay(500)
                            .withStartAction(Runnable {
                                // Swapping the fragments for the sentence happens at spring start,
                                // so the text never shows before the 500 ms spring delay elapses.
                                layout.fragmentContainer.visibility = View.GONE
                                layout.sentenceText.alpha = 0.0f
                                layout.sentenceText.visibility = View.VISIBLE
                                layout.sentenceText.text = text
                            })
                            .withEndAction(Runnable { emitter.onCompleted() })
                            .fromValue(0f).animateTo(1.0)
                }
            }, 500)
        }
    }
}
