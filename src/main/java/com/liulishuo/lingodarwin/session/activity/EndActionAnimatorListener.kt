/*
 * Adapts an optional callback into an AnimatorListener that fires it when an animation ends.
 */
package com.liulishuo.lingodarwin.session.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class EndActionAnimatorListener(val endAction: (() -> Unit)?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        // The parent is called first, and a null callback makes the end a no-op.
        endAction?.invoke()
    }
}
