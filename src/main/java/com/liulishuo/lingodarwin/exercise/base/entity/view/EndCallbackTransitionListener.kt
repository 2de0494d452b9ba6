/*
 * Transition listener that runs a supplied callback once a transition ends, after the adapter's
 * own end handling.
 */
package com.liulishuo.lingodarwin.exercise.base.entity.view

import androidx.transition.Transition

class EndCallbackTransitionListener internal constructor(private val endCallback: () -> Unit) : WordsStemConstraintLayout.TransitionListenerAdapter2() {
    override fun onTransitionEnd(transition: Transition) {
        super.onTransitionEnd(transition)
        endCallback()
    }
}
