/*
 * Spring animations for the fragment views inside a ViewGroup. animateOnLayout waits for the first
 * global layout, then brings every child in with a random delay of 50 or 100 ms.
 * markChildrenCorrect turns children white-on-green and can bounce them. springChildrenIn wobbles
 * children row by row and can then fly them downward. Rows are found by comparing each child's top
 * with the last one seen. Callers learn when work ends only through endCallback.
 */
package com.liulishuo.lingodarwin.exercise.sentencefragments.widget

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.anim.FlyAnimatorFactory
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator
import com.liulishuo.lingodarwin.ui.animation.SpringAnimatorFactory
import com.liulishuo.lingodarwin.ui.anim.SpringChildAnimatorFactory
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import java.util.Random

object SentenceAnimations {

    /**
     * The listener removes itself on its first call, so the entrance runs once, after children
     * have sizes.
     */
    fun animateOnLayout(viewGroup: ViewGroup, springSystem: SpringSystem, endCallback: () -> Unit) {
        viewGroup.viewTreeObserver.addOnGlobalLayoutListener(
            AnimateOnLayoutListener(viewGroup, springSystem, endCallback)
        )
    }

    /**
     * Two springs with the same delay run on the view, one starting from 0.8 and one from 0. Only
     * the second carries endCallback.
     */
    private fun animateViewIn(view: View, springSystem: SpringSystem, delay: Int, endCallback: (() -> Unit)?) {
        SpringAnimatorFactory.create(springSystem)
            .target(view)
            .springConfig(500, 20, 0.0)
            .setDelay(delay)
            .from(0.8f)
            .animateTo(1.0)

        SpringAnimator.create(springSystem)
            .target(view)
            .springConfig(500, 20, 0.0)
            .setDelay(delay)
            .from(0f)
            .onEnd(endCallback?.let { CallbackRunnable(it) })
            .animateTo(1.0)
    }

    fun markChildrenCorrect(
        parent: ViewGroup,
        animate: Boolean = true,
        endCallback: (() -> Unit)? = null
    ) {
        // Every child is recolored. When animating, only the bounce of child 0 carries
        // endCallback.
        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i)
            (view as? TextView)?.setTextColor(
                ContextCompat.getColor(parent.context, ExerciseResources.color.white)
            )
            view.setBackgroundResource(ExerciseResources.drawable.bg_correct_green_with_10dp)
            if (animate) {
                val endRunnable =
                    if (i == 0 && endCallback != null) {
                        CallbackRunnable(endCallback)
                    } else {
                        null
                    }
                AnimHelper.springBounce(view, AnimHelper.getSpringSystem(), 0, endRunnable)
            } else {
                endCallback?.invoke()
            }
        }
    }

    fun springChildrenIn(
        viewGroup: ViewGroup,
        springSystem: SpringSystem,
        endCallback: () -> Unit,
        flyAfter: Boolean
    ) {
        // With no children no animation would reach AnimateChildAction, so the callback is called
        // here directly.
        if (viewGroup.childCount == 0) {
            endCallback()
            return
        }

        // currentTop starts at -1 so the first child always opens a row. The amplitude flips sign
        // per row: -0.08 for row one, 0.08 for row two, and -0.08 again for row three. Children in
        // the same row share a sign.
        var currentTop = -1
        var currentAmplitude = 0.08f
        for (i in 0 until viewGroup.childCount) {
            val view = viewGroup.getChildAt(i)

            if (view.top > currentTop) {
                currentTop = view.top
                currentAmplitude *= -1
            }

            SpringChildAnimatorFactory.create(springSystem)
                .target(view)
                .onEnd(AnimateChildAction(i, viewGroup, flyAfter, springSystem, endCallback))
                .springConfig(1000, 5, 50.0)
                .from(currentAmplitude)
                .animateTo(0.0)
        }
    }

    /**
     * Only reached from the last child's end action, so the group has at least one child here.
     */
    private fun flyChildrenIn(viewGroup: ViewGroup, springSystem: SpringSystem, endCallback: () -> Unit) {
        val screenHeight = DensityUtil.getScreenHeight()
        // The fly distance is the screen height minus the group's top minus the first child's
        // height. For example, 1920 - 600 - 80 = 1240.
        val targetY = screenHeight - viewGroup.top - viewGroup.getChildAt(0).height
        val rand = Random()
        var currentTop = -1
        // Like the amplitude above, the tilt flips per row: -15 for the first row, 15 for the
        // next.
        var currentAngle = 15

        for (i in 0 until viewGroup.childCount) {
            val view = viewGroup.getChildAt(i)
            if (view.top > currentTop) {
                currentTop = view.top
                currentAngle *= -1
            }

            FlyAnimatorFactory.create(springSystem)
                .distanceY(targetY)
                .rotation(currentAngle)
                .setDelay(if (rand.nextInt(2) % 2 == 0) 50 else 100)
                .springConfig(500, 60, 0.0)
                .target(view)
                .animateTo(1.0)

            // endCallback runs right after the last child's fly animation is started, inside this
            // loop.
            if (i == viewGroup.childCount - 1) {
                endCallback()
            }
        }
    }

    private class AnimateOnLayoutListener(
        private val viewGroup: ViewGroup,
        private val springSystem: SpringSystem,
        private val endCallback: () -> Unit
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // Removing the listener first stops later layout passes from starting the entrance
            // again.
            viewGroup.viewTreeObserver.removeOnGlobalLayoutListener(this)

            val childCount = viewGroup.childCount

            val rand = Random()
            for (i in 0 until childCount) {
                val view = viewGroup.getChildAt(i)
                // nextInt(2) yields 0 or 1, so each child gets a delay of 50 or 100 ms, chosen
                // evenly at random.
                val delay = if (rand.nextInt(2) % 2 == 0) 50 else 100
                SentenceAnimations.animateViewIn(
                    view,
                    springSystem,
                    delay,
                    if (i == childCount - 1) {
                        endCallback
                    } else {
                        null
                    }
                )
            }
        }
    }

    private class AnimateChildAction(
        private val index: Int,
        private val viewGroup: ViewGroup,
        private val flyAfter: Boolean,
        private val springSystem: SpringSystem,
        private val endCallback: () -> Unit
    ) : Runnable {

        override fun run() {
            // The index is compared with childCount when the spring ends, not when it started.
            if (index == viewGroup.childCount - 1) {
                if (flyAfter) {
                    SentenceAnimations.flyChildrenIn(viewGroup, springSystem, endCallback)
                } else {
                    endCallback()
                }
            }
        }

    }
}
