/*
 * Extension functions that animate a view into or out of place over 400 ms with ease-in-out
 * timing. Fade-in starts the view transparent and shifted down, then raises it to its resting
 * position. Fade-out fades the view while sliding it upward. Both set the starting state at once,
 * before any delay, and pass the end event to an optional callback.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.liulishuo.lingodarwin.ui.util.DimensionUtils

fun View.startFadeIn(delay: Long, translationDp: Int = 20, onEnd: ((Animator?) -> Unit)? = null) {
    // The dp offset is converted to pixels; a positive value places the view below its resting
    // spot, e.g. the default 20 dp.
    translationY = DimensionUtils.dpToPx(context, translationDp).toFloat()
    alpha = 0f
    // The view becomes visible now, so during the delay it takes up space at alpha 0.
    visibility = View.VISIBLE
    animate().apply {
        alpha(1f)
        duration = 400
        interpolator = AccelerateDecelerateInterpolator()
        translationY(0f)
        startDelay = delay
        // The view's animator is reused, so this listener replaces whatever listener an earlier
        // animation set on it.
        setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(viewPropertyAnimator: Animator?) {
                onEnd?.invoke(viewPropertyAnimator)
            }
        })
    }
}

fun View.startFadeOut(delay: Long, translationDp: Int = 20, onEnd: ((Animator?) -> Unit)? = null) {
    alpha = 1f
    visibility = View.VISIBLE
    animate().apply {
        alpha(0f)
        duration = 400
        interpolator = AccelerateDecelerateInterpolator()
        // The target is absolute, so the slide runs from the current translation to N px above
        // rest. The view stays VISIBLE at alpha 0 afterwards.
        translationY(-DimensionUtils.dpToPx(context, translationDp).toFloat())
        startDelay = delay
        setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(viewPropertyAnimator: Animator?) {
                onEnd?.invoke(viewPropertyAnimator)
            }
        })
    }
}
