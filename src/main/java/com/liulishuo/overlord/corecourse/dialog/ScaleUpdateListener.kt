/*
 * Copies each Float animated value onto the view's scaleX and scaleY. It skips non-Float and NaN
 * values, so the view keeps its last scale.
 */
package com.liulishuo.overlord.corecourse.dialog

import android.animation.ValueAnimator
import android.view.View

internal class ScaleUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        (animation.animatedValue as? Float)
                ?.takeIf {
                    !it.isNaN()
                }?.run {
                    view.scaleX = this
                    view.scaleY = this
                }
    }
}
