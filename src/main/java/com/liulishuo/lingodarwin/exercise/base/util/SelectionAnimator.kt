/*
 * Drives how selectable words and the submit button look during an exercise. Callers mark each
 * TextView normal, selected, correct, error or disabled; each mark sets a background and text
 * color, and most of them also start a spring animation. A correct mark can burst particles.
 * scrollToTextViewsThen brings the words into view, locking touch while it scrolls, and then runs
 * a callback.
 */
package com.liulishuo.lingodarwin.exercise.base.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.liulishuo.lingodarwin.center.util.ContextUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.SelectionFlowLayout
import com.liulishuo.lingodarwin.exercise.locating.widget.HandleTouchScrollView
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator
import com.liulishuo.lingodarwin.ui.animation.SpringAnimatorFactory
import com.liulishuo.lingodarwin.ui.animation.WidthOffsetAnim
import com.plattysoft.leonids.ParticleSystem
import com.plattysoft.leonids.modifiers.AlphaModifier

class SelectionAnimator(
    private val submitView: View
) {
    private val resources = submitView.resources
    private val context = submitView.context

    /**
     * These are the markNormal paddings, converted from 2 and 3 dp to pixels once per instance.
     */
    private val horizontalPaddingPx = DensityUtil.dip2px(context, 2f)
    private val verticalPaddingPx = DensityUtil.dip2px(context, 3f)

    fun showSubmitButton() {
        submitView.isEnabled = true
        ViewCompat.animate(submitView)
            .translationY(0f)
            .start()
    }

    fun hideSubmitButton() {
        submitView.isEnabled = false
        // Hiding disables the button and slides it down by its own height. showSubmitButton
        // re-enables it and returns it to zero translation.
        ViewCompat.animate(submitView)
            .translationY(submitView.height.toFloat())
            .start()
    }

    fun scrollToTextViewsThen(
        scrollView: HandleTouchScrollView,
        textViews: List<SelectionFlowLayout.SelectionTextView>,
        runnable: Runnable
    ) {
        /**
         * 如果textViews全部都在屏幕中，那么直接执行runnable
         **/
        if (textViews.all { isViewInScroll(scrollView, it) }) {
            runnable.run()
        } else {
            val point = Point()
            // The middle view is the scroll target; with five views that is index 2.
            val targetView = textViews[textViews.size / 2]
            accumulateOffset(scrollView, targetView.parent, targetView, point)
            // Scrolls so the target's top sits at the scroll view's vertical center. For example,
            // a target 1200 px down in an 800 px tall scroll view gives scrollY 800.
            ObjectAnimator.ofInt(scrollView, "scrollY", point.y - scrollView.height / 2).apply {
                addListener(ScrollLockAnimatorListener(scrollView, runnable))
                interpolator = AccelerateDecelerateInterpolator()
            }.setDuration(500).start()
        }
    }

    fun markSelected(textView: TextView) {
        textView.setBackgroundResource(ExerciseResources.ExerciseDrawableRes.bg_cc_selection_selected)
        textView.setTextColor(ContextCompat.getColor(context, ExerciseResources.ExerciseColorRes.white))
        SpringAnimatorFactory
            .create(AnimHelper.getSpringSystem())
            .target(textView)
            .springConfig(500, 20, 0.0)
            .from(0.9f)
            .start()
    }

    fun markNormal(textView: TextView) {
        textView.textSize = 20f
        textView.setTextColor(ContextCompat.getColor(context, ExerciseResources.ExerciseColorRes.white_alpha_50_percent))
        textView.setPadding(
            horizontalPaddingPx, verticalPaddingPx, horizontalPaddingPx, verticalPaddingPx
        )
        textView.setBackgroundResource(ExerciseResources.ExerciseColorRes.transparent)
    }

    fun markCorrect(textView: TextView) {
        textView.setBackgroundResource(ExerciseResources.ExerciseDrawableRes.bg_cc_selection_correct)
        textView.setTextColor(resources.getColor(ExerciseResources.ExerciseColorRes.white))
    }

    fun markCorrectAnimated(textView: TextView) {
        textView.setBackgroundResource(ExerciseResources.ExerciseDrawableRes.bg_cc_selection_correct)
        textView.setTextColor(ContextCompat.getColor(context, ExerciseResources.ExerciseColorRes.white))
        // The view starts at 68% scale and springs back to full size while particles burst from
        // it.
        SpringAnimatorFactory
            .create(AnimHelper.getSpringSystem())
            .target(textView)
            .from(0.68f)
            .springConfig(500, 20, 0.0)
            .animateTo(1.0)

        emitParticles(textView)
    }

    fun markError(textView: TextView) {
        textView.setBackgroundResource(ExerciseResources.ExerciseDrawableRes.bg_cc_selection_error)
        textView.setTextColor(ContextCompat.getColor(context, ExerciseResources.ExerciseColorRes.white))
        // Unlike the other marks, an error animates through WidthOffsetAnim with its own spring
        // settings.
        WidthOffsetAnim
            .create(AnimHelper.getSpringSystem())
            .target(textView)
            .springConfig(
                950,
                5,
                0.0
            )
            .start()
    }

    fun markDisabled(textView: TextView) {
        textView.setTextColor(ContextCompat.getColor(context, ExerciseResources.ExerciseColorRes.white_alpha_50_percent))
        textView.setBackgroundResource(ExerciseResources.ExerciseColorRes.transparent)
        // The spring toward 0.2 starts only after a 500 ms delay.
        SpringAnimator
            .create(AnimHelper.getSpringSystem())
            .target(textView)
            .springConfig(500, 60, 0.0)
            .setDelay(500)
            .from(1f)
            .animateTo(0.2)
    }

    private fun emitParticles(view: View) {
        // Up to 80 particles each live 1000 ms. A one-shot emits 11 from the view, and each
        // particle fades from alpha 100 to 0 between 500 and 800 ms.
        ParticleSystem(
            ContextUtil.getActivity(view),
            80,
            ExerciseResources.ExerciseDrawableRes.ic_particle,
            1_000
        )
            .setSpeedRange(0.06f, 0.1f)
            .setScaleRange(0.5f, 1f)
            .addModifier(AlphaModifier(100, 0, 500, 800, DecelerateInterpolator()))
            .setInitialRotationRange(0, 180)
            .oneShot(view, 11, DecelerateInterpolator())
    }

    private fun isViewInScroll(scrollView: ScrollView, view: View): Boolean {
        // The view counts as in view when getLocalVisibleRect reports any visible part, so partial
        // visibility is enough.
        return view.getLocalVisibleRect(Rect().apply { scrollView.getHitRect(this) })
    }

    /**
     * Sums left and top offsets while walking up the parents, giving the target's position inside
     * the scroll view's content. For example, top 40 inside a row at top 300 gives y 340. Every
     * ancestor up to the scroll view must be a ViewGroup, or the cast throws.
     */
    private fun accumulateOffset(
        scrollView: ViewGroup,
        parentView: ViewParent,
        targetView: View,
        point: Point
    ) {
        val parent = parentView as ViewGroup
        point.x += targetView.left
        point.y += targetView.top
        // Recursion ends after adding the direct child of the scroll view, so the scroll view's
        // own position is never included.
        if (parent == scrollView) {
            return
        }
        accumulateOffset(scrollView, parent.parent, parent, point)
    }

    private class ScrollLockAnimatorListener(
        private val scrollView: HandleTouchScrollView,
        private val runnable: Runnable
    ) : AnimatorListenerAdapter() {

        override fun onAnimationStart(animation: Animator) {
            // Touch stays off for the whole scroll animation and is turned back on before the
            // callback runs.
            scrollView.setTouchable(false)
        }

        override fun onAnimationEnd(animation: Animator) {
            scrollView.setTouchable(true)
            runnable.run()
        }
    }
}
