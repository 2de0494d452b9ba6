/*
 * Two stateless animation helpers for the fill exercise. One scrolls a FillScrollView until a
 * target view is in view and only then runs a callback. The other starts a view at partial alpha
 * under a spring animation and can chain a callback to its end. Callers pass the follow-up work as
 * a lambda instead of waiting on the animation themselves.
 */
package com.liulishuo.overlord.corecourse.presenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.lingodarwin.exercise.fill.widget.FillScrollView
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator

class FillAnimationHelper {
    
    companion object {
        
        fun scrollToViewAndRun(scrollView: FillScrollView, view: View?, action: () -> Unit) {
            // A null target runs the action at once, so callers can pass an optional view, such as
            // a missing matching option, without branching themselves.
            if (view == null) {
                action()
                return
            }
            if (scrollView.isVisible(view)) {
                action()
            } else {
                // Scroll so the view ends up in the middle, then run the action.
                val point = Point()
                DimensionUtils.getRelativePosition(scrollView, view.parent, view, point)
                // The target scrollY puts the view at mid-height: with point.y at 900 inside the
                // content and a scroll view 600 high, scrollY animates to 900 - 300 = 600 over 260
                // ms.
                ObjectAnimator.ofInt(scrollView, "scrollY", point.y - scrollView.getViewHeight()/2).also {
                    it.addListener( object: AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            // Touch stays blocked for the whole scroll, so a drag cannot fight the
                            // animator.
                            scrollView.setTouchable(false)
                        }
    
                        // Android also calls onAnimationEnd after a cancel, so in that case touch
                        // is still restored and the action still runs.
                        override fun onAnimationEnd(animation: Animator) {
                            scrollView.setTouchable(true)
                            action()
                        }
                    })
                    it.interpolator = AccelerateDecelerateInterpolator()
                }.setDuration(260).start()
            }
        }
        
        fun dimView(view: View) {
            dimViewThen(view) {}
        }
        
        fun dimViewThen(view: View, nextAction: () -> Unit) {
            // Alpha is set to 0.4 first and the spring starts from there; nextAction runs only
            // from the animator's end callback, so callers can chain work after the fade.
            view.alpha = 0.4F
            AlphaAnimator.create(SpringSystem.create())
                .setTargets(view)
                .setRestThreshold(0.4f)
                .startSpring(500, 45, 0.0)
                .setOnEnd {
                    nextAction()
                }
                .animateToEnd()
        }
    }
}
