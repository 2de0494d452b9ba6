/*
 * Displays one tappable word of an error-hunting exercise and drives its visual states. A tap
 * toggles the word between a normal look and a selected look, but only when onclickListener agrees
 * through allowClick. revealAnswer, markError, prepareCorrectFade with fadeOut, and
 * showCorrectColor set colours and backgrounds, then pass any optional callback to AnimHelper
 * wrapped in a CallbackRunnable. animateReveal runs a ValueAnimator that writes progress and
 * invalidates on each frame, and onDraw turns animating and progress into a growing horizontal
 * line across the text.
 */
package com.liulishuo.lingodarwin.exercise.errorhunting.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.center.util.ContextUtil
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.data.proto.ErrorHunting
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class ErrorHuntingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = ExerciseResources.ExerciseStyleRes.Fs_Title2_Medium_Dft
) : AppCompatTextView(context, attrs, defStyle) {

    companion object {
        private val defaultTextColor = ExerciseResources.ExerciseColorRes.dft
        private val transparentColor = ExerciseResources.ExerciseColorRes.transparent
        private val whiteColor = ExerciseResources.ExerciseColorRes.white
        private val selectedBackground =
            ExerciseResources.ExerciseDrawableRes.bg_cc_error_hunting_selected
        private val errorBackground =
            ExerciseResources.ExerciseDrawableRes.bg_cc_error_hunting_error
        private val transparentBackground =
            ExerciseResources.ExerciseDrawableRes.bg_cc_error_hunting_tr
        private val correctColor = ExerciseResources.ExerciseColorRes.correct_green
    }

    /**
     * Lateinit, so it must be assigned before it is first read, otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var stem: ErrorHunting.Stem

    /**
     * Gates every selection toggle: when this is null, toggleSelection returns early because null
     * is not true.
     */
    var onclickListener: OnSelectListener? = null

    interface OnSelectListener {
        /**
         * 相当于 OnClickListener
         */
        fun allowClick(itemView: ErrorHuntingTextView): Boolean
    }

    /**
     * Set true by animateReveal; onDraw draws the progress line only while this is true.
     */
    private var animating = false
    /**
     * Fraction from 0 to 1 of the measured width that the drawn line covers.
     */
    private var progress = 0f
    /**
     * Stroke for the progress line: 2dp wide, black.
     */
    private val paint = Paint()

    init {

        // Starts in the same state that normal() restores: transparent background, default text
        // colour, not selected.
        setBackgroundColor(ContextCompat.getColor(context, transparentColor))
        setTextColor(ContextCompat.getColor(context, defaultTextColor))
        isSelected = false
        // 5dp left and right padding, none on top or bottom.
        val px1 = DimensionUtils.dp2px(context, 5f)
        val px2 = DimensionUtils.dp2px(context, 0f)
        setPadding(px1, px2, px1, px2)

        paint.strokeWidth = DimensionUtils.dp2px(context, 2f).toFloat()
        paint.color = Color.BLACK

        // When disabled, a tap leaves the selection unchanged, but the click is still reported to
        // BehaviorTracker.
        setOnClickListener {
            if (isEnabled) {
                toggleSelection()
            }
            BehaviorTracker.reportClick(it)
        }
    }

    /**
     * Resets to the normal look, then animates progress from 0 to 1 over 500 ms. Each frame
     * redraws, so at progress 0.5 on a 200px-wide view the line runs from x=0 to x=100. The
     * callback, if any, runs when the animator ends.
     */
    fun animateReveal(callback: (() -> Unit)?) {
        normal()
        progress = 0f
        animating = true

        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { va ->
                ErrorHuntingTextView::progress.set(this@ErrorHuntingTextView, va.animatedValue as Float)
                invalidate()
            }

            // A null callback is allowed; the listener simply does nothing on end.
            addListener(AnimationEndListener(callback))
            duration = 500
        }
        animator.start()
    }

    fun revealAnswer(callback: (() -> Unit)? = null, animate: Boolean = false) {
        setBackgroundResource(transparentBackground)
        setTextColor(ContextCompat.getColor(context, whiteColor))
        // A CallbackRunnable is created only for a non-null callback; otherwise null is handed to
        // AnimHelper.
        AnimHelper.animateCorrect(this, AnimHelper.getSpringSystem(), callback?.let { CallbackRunnable(it) })

        // The extra explode effect runs only when animate is true, and it needs the Activity that
        // hosts this view.
        if (animate) {
            AnimHelper.explode(this, ContextUtil.getActivity(this))
        }
    }

    fun markError(callback: (() -> Unit)?){
        setBackgroundResource(errorBackground)
        setTextColor(ContextCompat.getColor(context, whiteColor))
        AnimHelper.wobble(this, AnimHelper.getSpringSystem(), callback?.let { CallbackRunnable(it) })
    }

    /**
     * Hides the view at alpha 0 with the correct colour, so that a later fadeOut, whose fadeTo
     * target is 1f, brings it into view.
     */
    fun prepareCorrectFade() {
        setTextColor(ContextCompat.getColor(context, correctColor))
        alpha = 0f
    }

    fun fadeOut(callback: (() -> Unit)?) {
        AnimHelper.prepareAppear(this, AnimHelper.getSpringSystem())

        AnimHelper.fadeTo(this, AnimHelper.getSpringSystem(), 1f, callback?.let { CallbackRunnable(it) })
    }

    fun toggleSelection() {
        // Proceeds only when a listener exists and returns exactly true.
        if (onclickListener?.allowClick(this) != true) return

        if (isSelected) {
            normal()
        } else {
            select()
        }
    }

    fun normal() {
        setBackgroundColor(ContextCompat.getColor(context, transparentColor))
        setTextColor(ContextCompat.getColor(context, defaultTextColor))
        isSelected = false
    }

    fun showCorrectColor() {
        setTextColor(ContextCompat.getColor(context, correctColor))
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // Outside animateReveal, only the normal text is drawn.
        if (!animating) return
        canvas?.run {
            save()
            // The line sits at 60% of the view's height and extends from the left edge in
            // proportion to progress.
            val lineY = measuredHeight*0.6f
            drawLine(0f, lineY, measuredWidth * progress, lineY, paint)
            restore()
        }
    }

    /**
     * Pulses the view, then applies the selected background, white text and the selected flag;
     * toggleSelection reads that flag on the next tap.
     */
    private fun select() {
        AnimHelper.pulse(this, AnimHelper.getSpringSystem())
        setBackgroundResource(selectedBackground)
        setTextColor(ContextCompat.getColor(context, whiteColor))
        isSelected = true
    }

    /**
     * Android also calls onAnimationEnd after a cancel, so the callback runs in that case too.
     */
    private class AnimationEndListener internal constructor(private val callback: (() -> Unit)?) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            callback?.invoke()
        }
    }
}
