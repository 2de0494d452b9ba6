package com.liulishuo.engzo.bell.business.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Animator helpers of the bell activity screens, used as `with(BellFragment) { … }`.
 */
object BellFragment {

    /**
     * Tells [onStart] and [onAnimEnd] of this animator under [name]; the listener removes itself at
     * the end, so a second run of the animator does not start the next step twice.
     */
    fun Animator.addListener(
        name: String,
        onStart: (String, Animator) -> Unit,
        onAnimEnd: (String, Animator) -> Unit
    ) {
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                onStart(name, animation)
            }

            override fun onAnimationEnd(animation: Animator) {
                removeListener(this)
                onAnimEnd(name, animation)
            }
        })
    }
}
