/*
 * Wraps animator.cancel() as a no-argument function, e.g. for CancellableAction.
 */
package com.liulishuo.engzo.bell.business.common

import android.animation.Animator

internal class CancelAnimatorFunction(private val animator: Animator): Function0<Unit> {

    override fun invoke() {
        animator.cancel()
    }

}
