/*
 * Slides a list of views up into their resting place, for use as the body of an RxJava 1
 * `Completable.fromEmitter`. It works in two passes. The first pass shifts every view that is not
 * GONE down by `offset` and makes it visible. The second pass starts a fade-in and a spring back
 * from `offset` on each view. The emitter completes when the first view's spring ends, or at once
 * when the fragment's activity offers no spring system.
 */
package com.liulishuo.lingodarwin.checkin.fragment

import android.view.View
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator2
import rx.CompletableEmitter
import rx.functions.Action1

class ViewSlideInEmitter(
        private val fragment: WeeklyCheckFragment,
        private val views: List<View>,
        private val offset: Float
) : Action1<CompletableEmitter> {
    override fun call(completableEmitter: CompletableEmitter) {
        emitSlideIn(completableEmitter)
    }

    /**
     * The visibility check applies only to the first pass; the second pass still runs the fade and
     * spring on every view in the list.
     */
    private fun emitSlideIn(emitter: CompletableEmitter) {
        views.forEach {
            // GONE views are left hidden. The others are placed at the offset before any spring
            // starts, so none of them is drawn at its final position first.
            if (it.visibility != View.GONE) {
                it.translationY = offset
                it.visibility = View.VISIBLE
            }
        }
        views.forEachIndexed { index, view ->
            val activity = fragment.activity
            // The activity and its spring system are looked up again for each view, so one missing
            // spring system sends every view down the no-animation branch.
            val springSystem = if (activity is BaseActivity) {
                activity.springSystem
            } else {
                null
            }
            if (activity is BaseActivity && springSystem != null) {
                AnimHelper.fadeIn(view, springSystem)
                // The spring starts at `offset` and ends at the view's normal position, so the
                // resting place is the translation the spring settles on.
                SpringAnimator2.create(springSystem)
                        .from(offset)
                        .target(view)
                        .withConfig(950, 68, 0.0)
                        .withEndAction(Runnable {
                            // Completes when the first view's spring ends
                            if (index == 0) {
                                emitter.onCompleted()
                            }
                        })
                        .start()
            } else {
                // Without a spring system the view keeps the translation set in the first pass,
                // and the emitter is completed from this branch instead.
                emitter.onCompleted()
            }
        }
    }
}
