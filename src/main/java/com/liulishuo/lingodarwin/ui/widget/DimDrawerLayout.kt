/*
 * Slides a child with id drawer in and out over a full-size dim layer whose darkness follows the
 * slide. After inflation it adds the dim layer, brings the drawer above it and picks the slide
 * direction from the drawer's gravity. show and hide animate the drawer's translation and pass the
 * elapsed fraction of the animation to the dim layer, while onLayout parks the drawer off-screen
 * whenever isShow is false; tapping the dim layer hides the drawer.
 */
package com.liulishuo.lingodarwin.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import androidx.annotation.IntRange

import com.liulishuo.lingodarwin.ui.R
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class DimDrawerLayout : FrameLayout {

    var onStateChangeListener: OnStateChangeListener? = null

    /**
     * Both stay null until onFinishInflate, and drawer also stays null if no child has id drawer,
     * in which case show and hide start no animation.
     */
    private var drawer: View? = null
    private var dimView: DimView? = null
    /**
     * Flipped at the start of show and hide rather than when the animation ends, so a second show
     * during the slide-in is ignored and layout passes during it leave the drawer in place.
     */
    private var isShow: Boolean = false

    /**
     * The dim alpha at full progress. DimView clamps the value to 0..255.
     */
    @IntRange(from = 0, to = 256)
    private var dimAmount = 128
    private var dimDuration = 300

    private var flyInType = AnimFlyInType.TOP_IN

    /**
     * Only constructors taking attributes exist, so the layout is meant to be inflated from XML,
     * which is also what triggers onFinishInflate.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        readAttributes(attrs, defStyle)
    }

    private fun readAttributes(attrs: AttributeSet, defStyle: Int) {
        val a = getContext().obtainStyledAttributes(
            attrs, R.styleable.DimDrawerLayout, defStyle, 0
        )
        dimAmount = a.getInt(R.styleable.DimDrawerLayout_dimAmount, 128)
        dimDuration =
            a.getInt(R.styleable.DimDrawerLayout_dimDuration, 300)
        a.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Added after the XML children and made clickable by its listener, the dim layer covers
        // the content and takes its touches; the drawer is then brought to front so it draws above
        // the dim.
        dimView = DimView(dimAmount, context)
            .apply {
                setOnClickListener {
                    hide()
                    BehaviorTracker.reportClick(it)
                }
                visibility = View.GONE
                addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
        drawer = findViewById(R.id.drawer)
        drawer?.bringToFront()
        // Only an exact START, END, TOP or BOTTOM gravity is matched; a combined value such as
        // TOP|START, or the absolute LEFT, falls back to TOP_IN.
        flyInType = when ((drawer?.layoutParams as? LayoutParams)?.gravity) {
            Gravity.START -> AnimFlyInType.LEFT_IN
            Gravity.END -> AnimFlyInType.RIGHT_IN
            Gravity.TOP -> AnimFlyInType.TOP_IN
            Gravity.BOTTOM -> AnimFlyInType.BOTTOM_IN
            else -> AnimFlyInType.TOP_IN
        }
    }

    fun show() {
        if (!isShow) {
            onStateChangeListener?.onShow()
            isShow = true
            dimView?.visibility = View.VISIBLE
            drawer?.let { view ->
                val propertyName = when (flyInType) {
                    AnimFlyInType.TOP_IN, AnimFlyInType.BOTTOM_IN -> View.TRANSLATION_Y
                    AnimFlyInType.LEFT_IN, AnimFlyInType.RIGHT_IN -> View.TRANSLATION_X
                }
                // Animating the translation to 0 returns the drawer to its laid-out position from
                // wherever onLayout or an earlier hide left it.
                val drawInAnim = ObjectAnimator.ofFloat(view, propertyName, 0F)
                drawInAnim.duration = dimDuration.toLong()
                drawInAnim.interpolator = AccelerateDecelerateInterpolator()
                drawInAnim.addUpdateListener { animation ->
                    dimView?.setProgress(animation.currentPlayTime.toFloat() / dimDuration)
                    postInvalidate()
                }
                drawInAnim.start()
            }
        }
    }

    fun hide() {
        if (isShow) {
            onStateChangeListener?.onHide()
            isShow = false
            drawer?.let { view ->
                val propertyName = when (flyInType) {
                    AnimFlyInType.TOP_IN, AnimFlyInType.BOTTOM_IN -> View.TRANSLATION_Y
                    AnimFlyInType.LEFT_IN, AnimFlyInType.RIGHT_IN -> View.TRANSLATION_X
                }
                // These are the off-screen targets; for LEFT_IN with left 0 and width 300 the
                // target is -300.
                val value = when (flyInType) {
                    AnimFlyInType.TOP_IN -> -view.height.toFloat()
                    AnimFlyInType.BOTTOM_IN -> view.height.toFloat()
                    AnimFlyInType.LEFT_IN -> (view.left - view.width).toFloat()
                    AnimFlyInType.RIGHT_IN -> (view.left + view.width).toFloat()
                }
                val drawInAnim = ObjectAnimator.ofFloat(view, propertyName, value)
                drawInAnim.duration = dimDuration.toLong()
                drawInAnim.interpolator = AccelerateDecelerateInterpolator()
                drawInAnim.addUpdateListener { animation ->
                    dimView?.setProgress(1 - animation.currentPlayTime.toFloat() / dimDuration)
                    postInvalidate()
                }
                drawInAnim.start()
                // The dim layer is removed only once the slide ends, so it keeps fading and
                // catching touches while the drawer hides.
                drawInAnim.addListener(
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            dimView?.visibility = View.GONE
                        }
                    }
                )
            }
        }
    }

    /**
     * Every layout pass while the drawer is not shown moves it back off-screen. For TOP_IN with a
     * 200px-tall drawer, translationY becomes -200.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (!isShow) drawer?.let { view ->
            when (flyInType) {
                AnimFlyInType.TOP_IN -> view.translationY = -view.height.toFloat()
                AnimFlyInType.BOTTOM_IN -> view.translationY = view.height.toFloat()
                AnimFlyInType.LEFT_IN -> view.translationX = -view.width.toFloat()
                AnimFlyInType.RIGHT_IN -> view.translationX = view.width.toFloat()
            }
        }
    }

    /**
     * Returns the state after the call, while the animation it started is still running.
     */
    fun toggle(): Boolean {
        if (isShow) {
            hide()
        } else {
            show()
        }
        return isShow
    }

    /**
     * Full-size overlay that fills itself with black at an alpha of dimAmount times the last
     * progress passed in.
     */
    private class DimView(
        private val dimAmount: Int,
        context: Context
    ) : View(context) {

        @IntRange(from = 0, to = 256)
        private var dimAlpha: Int = 0

        fun setProgress(progress: Float) {
            // Clamped to 0..255. With dimAmount 128 and progress 1.0 the alpha is 128.
            this.dimAlpha = (dimAmount * progress).toInt().run {
                if (this < 0) {
                    return@run 0
                } else if (this > 255) {
                    return@run 255
                } else {
                    return@run this
                }
            }
            postInvalidate()
        }

        /**
         * drawARGB fills the whole view, so at alpha 0 nothing shows even while the view is
         * VISIBLE.
         */
        override fun onDraw(canvas: Canvas?) {
            canvas?.drawARGB(dimAlpha, 0, 0, 0)
        }
    }

    interface OnStateChangeListener {
        fun onShow()
        fun onHide()
    }

    enum class AnimFlyInType {
        LEFT_IN,
        TOP_IN,
        RIGHT_IN,
        BOTTOM_IN
    }
}
