/*
 * Schedules a spring on a view's x and y scale: the setters store the view, spring settings, a
 * delay and a start value, and to() hands them to a new ScaleAnim.
 */
package com.liulishuo.lingodarwin.ui.anim

import android.view.View
import com.facebook.rebound.SpringSystem

/**
 * Springs a view's scale (x and y) from `from` to `to`'s value after delay ms; `to` starts it.
 */
class SpringScaleAnimator private constructor(private val springSystem: SpringSystem) {

    private var target: View? = null
    /**
     * Defaults are tension 500, friction 45, no start velocity, no delay, and a start scale of 1,
     * the view's full size.
     */
    private var tension = 500
    private var friction = 45
    private var velocity = 0.0
    private var delay = 0
    private var from = 1f

    fun target(view: View) = apply { target = view }

    fun spring(tension: Int, friction: Int, velocity: Double) = apply {
        this.tension = tension
        this.friction = friction
        this.velocity = velocity
    }

    fun delay(ms: Int) = apply { delay = ms }

    fun from(value: Float) = apply { from = value }

    fun to(value: Double) {
        // Without a target, to() returns at once and nothing animates.
        val view = target ?: return
        // Each call builds a fresh ScaleAnim with its own spring, and this class neither reuses
        // nor stops springs from earlier calls.
        ScaleAnim.with(springSystem)
            .setTargets(view)
            .setSpringConfig(tension, friction, velocity)
            .setDelay(delay)
            .setCurrentValue(from)
            .animateTo(value)
    }

    companion object {
        /**
         * JvmStatic lets Java call SpringScaleAnimator.create directly, without going through the
         * Companion object.
         */
        @JvmStatic
        fun create(springSystem: SpringSystem) = SpringScaleAnimator(springSystem)
    }
}
