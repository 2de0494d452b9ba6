/*
 * Turns a Runnable into an Animator listener: on animation end it calls the adapter's empty
 * default, then runs the Runnable.
 */
package com.liulishuo.overlord.corecourse.model.srchunking

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndRunnable(
    private val runnable: Runnable
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        runnable.run()
    }
    //Runnable的onEnd事件执行
}
