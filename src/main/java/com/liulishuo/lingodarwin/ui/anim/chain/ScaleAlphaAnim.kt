/*
 * Grows a set of views from 60% to full size while fading them in from transparent, using two
 * springs driven together. create builds both springs from one SpringSystem, and addViews gives
 * both the same target list. start then applies one shared spring config and launches both. The
 * start and end callbacks go only to the fade spring.
 */
package com.liulishuo.lingodarwin.ui.anim.chain

import android.view.View
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.ui.anim.AlphaAnim
import com.liulishuo.lingodarwin.ui.anim.ScaleAnim

class ScaleAlphaAnim(
        private val scaleAnim: ScaleAnim,
        private val alphaAnim: AlphaAnim)
    : AnimationBuilder {

    /**
     * Tension 500, friction 22 and zero starting velocity, passed unchanged to both springs in
     * start.
     */
    private var config = AnimConfig(500, 22, 0.0)

    fun addViews(vararg views: View): AnimationBuilder {
        val list = views.asList()
        scaleAnim.setTargetList(list)
        alphaAnim.setTargetList(list)
        return this
    }

    /**
     * Only the fade carries the callbacks, so the end action follows the alpha spring's run, not
     * the scale's.
     */
    override fun setEndAction(runnable: Runnable?): AnimationBuilder {
        alphaAnim.setEndAction(runnable)
        return this
    }

    override fun setStartAction(runnable: Runnable?): AnimationBuilder {
        alphaAnim.setStartAction(runnable)
        return this
    }

    /**
     * The config is applied before animateTo so that these runs use it; scale starts at 0.6 and
     * alpha at 0, and both head to 1.
     */
    override fun start() {
        scaleAnim.setSpringConfig(config.tension, config.friction, config.velocity)
        alphaAnim.setSpringConfig(config.tension, config.friction, config.velocity)

        scaleAnim.setCurrentValue(0.6f).animateTo(1.0)
        alphaAnim.setCurrentValue(0.0f).animateTo(1.0)
    }

    companion object {
        fun create(springSystem: SpringSystem): ScaleAlphaAnim {
            val scaleAnim = ScaleAnim.with(springSystem)

            val alphaAnim = AlphaAnim.with(springSystem)

            return ScaleAlphaAnim(scaleAnim, alphaAnim)
        }
    }

    private data class AnimConfig(
            val tension: Int,
            val friction: Int,
            val velocity: Double
    )
}
