/*
 * A builder that gathers a target view, an end point, spring settings, a delay and an end action,
 * then on start() hands them all to TranslationAnim on the given spring system.
 */
package com.liulishuo.lingodarwin.ui.anim

import android.view.View
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.ui.animation.TranslationAnim

/**
 * Springs a view to a position in its parent (moveTo, in pixels, the view's left/top there), after
 * delay ms; onEnd runs once it settles.
 */
class SpringTranslateAnimator private constructor(private val springSystem: SpringSystem) {

    private var x = 0
    private var y = 0
    private var target: View? = null
    /**
     * Spring settings used when spring() is never called.
     */
    private var tension = 500
    private var friction = 45
    private var velocity = 0.0
    private var delay = 0
    private var endAction: (() -> Unit)? = null

    fun moveTo(x: Int, y: Int) = apply { this.x = x; this.y = y }

    fun target(view: View) = apply { target = view }

    fun spring(tension: Int, friction: Int, velocity: Double) = apply {
        this.tension = tension
        this.friction = friction
        this.velocity = velocity
    }

    fun delay(ms: Int) = apply { delay = ms }

    fun onEnd(action: () -> Unit) = apply { endAction = action }

    fun start() {
        // With no target, start does nothing and the onEnd action never runs.
        val view = target ?: return
        // The end translation is the gap from the view's current left/top to the moveTo point:
        // moveTo(100, 40) on a view at left 30, top 10 gives (70, 30).
        TranslationAnim.create(springSystem)
            .setEndTranslation((x - view.left).toFloat(), (y - view.top).toFloat())
            .setTargets(view)
            .setSpringConfig(tension, friction, velocity)
            .setDelay(delay)
            .setEndAction(Runnable { endAction?.invoke() })
            .animateIn()
    }

    companion object {
        @JvmStatic
        fun create(springSystem: SpringSystem) = SpringTranslateAnimator(springSystem)
    }
}
