/*
 * Draws a horizontal bar: a rounded background in bgColor and, over it, a left-to-right gradient
 * fill whose width is the current fraction of the view width. Progress is clamped to max, so
 * setMax needs to run first; with max still 0, every progress becomes 0. Each setProgress starts a
 * 300 ms ValueAnimator whose value is stored in animatedOffset. Every frame recomputes
 * progressPerCent, reports it to the ProgressListener and invalidates, and onDraw reads the same
 * fraction. Colors and radius come only from XML attributes, so the context-only constructor
 * leaves them at 0.
 */
package com.liulishuo.overlord.course.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.CubicBezierInterpolator
import com.liulishuo.overlord.course.CourseResources

/**
 * 水平渐变进度条, 设置进度时带动画
 */
class HorizontalGradientProgressBar : View {

    constructor(context: Context) : super(context) {
        initAttributes(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initAttributes(context, attrs, defStyle)
    }

    private var progressListener: ProgressListener? = null
    private var max: Int = 0
    private var progress: Int = 0

    // 进度条背景圆角
    private var cornerRadius: Float = 0f
    private val paint = Paint()

    // 渐变色起始色
    private var fillStartColor = 0
    // 渐变色结束色
    private var fillEndColor = 0
    // 进度动画相关Animator
    private var animator: ValueAnimator? = null

    // 记录正在动画的进度, 取值范围为[0, 1].
    // 因为是水平进度条(从左向右), 所以x轴是0表示左, x轴是1表示右.
    // 最后的进度是由progress和animatedOffset共同决定的.
    // 比如: 当前progress = 1, 动画过程: 由0到1
    private var animatedOffset: Float = 0f

    private var bgColor: Int = 0
    private var gradientDrawable: GradientDrawable? = null

    /**
     * Reads the radius (default 45dp), background, start color and end color from the
     * HorizontalGradientProgressBar styleable, then builds the gradient drawable. The drawable
     * takes the colors at this point, so it must be created after they are read.
     */
    private fun initAttributes(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs,
                    CourseResources.Styleable.HorizontalGradientProgressBar)

            cornerRadius = typedArray.getDimensionPixelSize(CourseResources.Styleable
                    .HorizontalGradientProgressBar_hgpb_radius, DensityUtil.dp2px(45)).toFloat()
            bgColor = typedArray.getColor(CourseResources.Styleable.HorizontalGradientProgressBar_hgpb_background, ContextCompat.getColor(context, CourseResources.Color2.ol_fill_static_secondary))

            fillStartColor = typedArray.getColor(CourseResources.Styleable.HorizontalGradientProgressBar_hgpb_fill_start_color,
                ContextCompat.getColor(
                    context,
                    CourseResources.Color2.ol_fill_static_laix_green
                )
            )
            fillEndColor = typedArray.getColor(CourseResources.Styleable.HorizontalGradientProgressBar_hgpb_fill_end_color,
                ContextCompat.getColor(
                    context,
                    CourseResources.Color2.course_practice_progress_end_yellow
                )
            )
            // Every value has already been copied into a field, so the TypedArray can be released
            // here.
            typedArray.recycle()
        }
        paint.isAntiAlias = true
        // create gradientDrawable
        gradientDrawable = GradientDrawable().apply {
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
            colors = intArrayOf(fillStartColor, fillEndColor)

            shape = GradientDrawable.RECTANGLE
            gradientType = GradientDrawable.LINEAR_GRADIENT
            // Uses the same radius as the background so the fill's ends match the track's corners.
            cornerRadius = this@HorizontalGradientProgressBar.cornerRadius
        }
    }

    fun setOnProgressListener(listener: ProgressListener) {
        progressListener = listener
    }

    fun setMax(max: Int) {
        this.max = max
    }

    /**
     * 设置当前progress, 带动画
     */
    fun setProgress(progress: Int) {
        // Values above max are clamped. For example, with max 10, setProgress(12) stores 10.
        this.progress = if (progress > max) max else progress
        // Cancels the running animation before replacing it. AnimatorListenerAdapter's
        // onAnimationEnd also fires on cancel, so the previous animator still delivers
        // onProgressEnd.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300L
            interpolator = CubicBezierInterpolator(0.42f, 0f, 0.58f, 1f)
            addUpdateListener {
                // The offset runs from 0 to 1. The listener receives the same fraction that the
                // next onDraw will use.
                animatedOffset = it.animatedValue as Float
                progressListener?.onProgressChanged(progressPerCent)
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    progressListener?.onProgressEnd()
                }
            })
        }
        animator?.start()
    }

    private val progressPerCent: Float
        get() = if (progress == 0) 0f else ((progress - 1) + animatedOffset) / max

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = bgColor
        // 画背景色
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(),
                cornerRadius, cornerRadius, paint)

        // 画前景进度
        val startX = width * progressPerCent
        // The gradient is stretched over the filled part only, so the end color always sits at the
        // fill's right edge, not at the end of the bar.
        gradientDrawable?.setBounds(0, 0, startX.toInt(), height)
        gradientDrawable?.draw(canvas)
    }

    /**
     * onProgressChanged receives the fraction on every animation frame. onProgressEnd fires once
     * per animator, when it ends or is cancelled.
     */
    interface ProgressListener {
        fun onProgressChanged(fraction: Float)
        fun onProgressEnd()
    }
}
