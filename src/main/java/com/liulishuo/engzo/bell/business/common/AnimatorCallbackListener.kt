/*
 * Forwards an animator's start and end to callbacks tagged with a name. On end it detaches itself
 * from target, so the end callback fires once per attach.
 */
package com.liulishuo.engzo.bell.business.common

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimatorCallbackListener(
    private val target: Animator,
    private val onEnd: (String, Animator) -> Unit,
    private val name: String,
    private val onStart: (String, Animator) -> Unit
) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animator: Animator) {
        target.removeListener(this)
        onEnd(name, animator)
    }

    override fun onAnimationStart(animator: Animator) {
        onStart(name, animator)
    }
}
