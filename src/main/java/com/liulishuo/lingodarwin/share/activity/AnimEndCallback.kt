/*
 * Wraps an optional lambda as an animator listener that runs it at animation end; null means
 * nothing happens.
 */
package com.liulishuo.lingodarwin.share.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimEndCallback(
    private val onEnd: (() -> Unit)?
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        onEnd?.invoke()
    }
}
