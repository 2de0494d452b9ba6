package com.liulishuo.lingodarwin.ui.anim.appear

import android.view.View
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.ui.animation.AnimHelper

/**
 * Makes a hidden view appear (it grows and fades in); onEnd's action runs once it has.
 */
class AppearAnimator private constructor(private val springSystem: SpringSystem) {

    private var target: View? = null
    private var endAction: Runnable? = null

    fun target(view: View) = apply { target = view }

    fun onEnd(action: Runnable?) = apply { endAction = action }

    fun start() {
        val view = target ?: return
        AnimHelper.animateAppear(view, springSystem, endAction)
    }

    companion object {
        fun create(springSystem: SpringSystem) = AppearAnimator(springSystem)
    }
}
