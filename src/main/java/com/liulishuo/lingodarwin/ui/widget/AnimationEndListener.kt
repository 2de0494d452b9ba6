/*
 * Animator listener that runs the optional callback once an animation ends; a null callback makes
 * the end do nothing.
 */
package com.liulishuo.lingodarwin.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndListener(private val callback: (() -> Unit)?) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        callback?.invoke()
    }
}
