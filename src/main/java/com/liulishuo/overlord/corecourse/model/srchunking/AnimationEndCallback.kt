/*
 * Adapts a Runnable into an Animator listener that runs it each time an animation ends, which on
 * Android includes after a cancel.
 */
package com.liulishuo.overlord.corecourse.model.srchunking

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndCallback(
    private val runnable: Runnable
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator?) {
        runnable.run()
    }
}
