/*
 * Wraps one view so that it can act as a playback signal. Subscribing to observePause slides the
 * view up from below into place, and the stream completes when the spring ends. observeResume
 * slides the view down by its own height and then hides it. Both streams decide what to do from
 * the view's visibility at subscription time, share one spring system and emit no items, only
 * completion. Clicks reach the supplied listener and are then tracked.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.cccore.entity.PlaybackController
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator2
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.BottomSubmitView
import rx.Completable
import rx.Observable

/**
 * The spring system defaults to the one from AnimHelper, and both slide animations use it.
 */
class AnimatedView(
        private val textView: View,
        private val springSystem: SpringSystem = AnimHelper.unsafeGetSpringSystem()
) : PlaybackController, PlaybackSignals {

    fun setEnabled(enabled: Boolean) {
        textView.isEnabled = enabled
    }

    fun setOnClickListener(block: View.OnClickListener) {
        textView.setOnClickListener(ClickTrackingListener(block))
    }

    /**
     * Deferred so the visibility check runs on each subscription rather than when this method is
     * called. A view that is already visible completes at once instead of playing the slide-in
     * again.
     */
    override fun observePause(): Observable<Boolean> {
        return Completable.defer {
            if (textView.visibility == View.VISIBLE) {
                Completable.complete()
            } else {
                Completable.fromEmitter { emitter ->
                    textView.alpha = 0F
                    // Alpha is zeroed before the view becomes visible so it doesn't flash at its
                    // resting spot before the posted block offsets it.
                    textView.visibility = View.VISIBLE
                    // Slide in from below once the view has been measured
                    textView.post {
                        // measuredHeight is read inside post, after layout. For a 120 px view the
                        // slide starts 120 px below and springs up to 0.
                        textView.translationY = textView.measuredHeight.toFloat()
                        textView.alpha = 1F
                        // Completion is signalled only from the spring's end callback, so
                        // subscribers wait for the slide-in to finish.
                        SpringAnimator2.create(springSystem)
                                .fromTranslationY(textView.measuredHeight)
                                .target(textView)
                                .springConfig(500, 45, 0.0)
                                .onEnd(Runnable { emitter.onCompleted() })
                                .start()
                    }
                }
            }

        }.toObservable()
    }

    /**
     * The mirror of observePause: a view that isn't visible completes at once with nothing to
     * hide.
     */
    override fun observeResume(): Observable<Boolean> {
        return Completable.defer {
            if (textView.visibility != View.VISIBLE) {
                Completable.complete()
            } else {
                Completable.fromEmitter { emitter ->
                    // Already moved out below its own height
                    if (textView.translationY == textView.measuredHeight.toFloat()) {
                        emitter.onCompleted()
                        return@fromEmitter
                    }
                    // Moves the view down by its measured height, so it ends fully below its
                    // resting place.
                    SpringAnimator2.create(springSystem)
                            .toTranslationY(textView.measuredHeight)
                            .target(textView)
                            .springConfig(500, 45, 0.0)
                            .onEnd(Runnable {
                                // INVISIBLE keeps the layout space. It also makes the next
                                // observePause subscription run the slide-in again.
                                textView.visibility = View.INVISIBLE
                                emitter.onCompleted()
                            })
                            .start()
                }
            }

        }.toObservable()
    }

    /**
     * Only BottomSubmitView and TextView are handled, and any other view type leaves this call
     * without effect.
     */
    fun setText(@StringRes resId: Int) {
        if (textView is BottomSubmitView) {
            textView.setText(resId)
        } else if (textView is TextView) {
            textView.setText(resId)
        }
    }

    private class ClickTrackingListener(private val listener: View.OnClickListener) :
            View.OnClickListener {
        /**
         * The wrapped listener runs first and tracking runs after it, so an exception in the
         * listener skips tracking.
         */
        override fun onClick(view: View) {
            listener.onClick(view)
            BehaviorTracker.trackClick(view)
        }
    }
}
