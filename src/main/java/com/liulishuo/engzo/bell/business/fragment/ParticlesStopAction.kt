/*
 * An RxJava Action that stops the given ParticlesAnimator when run. It serves as the completion
 * callback of the delayed particles timer.
 */
package com.liulishuo.engzo.bell.business.fragment

import com.liulishuo.engzo.bell.business.widget.ParticlesAnimator
import io.reactivex.functions.Action

class ParticlesStopAction(private val animator: ParticlesAnimator) : Action {
    override fun run() {
        animator.stop()
    }
}
