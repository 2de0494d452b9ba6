/*
 * Draws a horizontal bar of max rounded segments, with the first progress of them in the highlight
 * color, and can animate the newest segment filling in while a ring flares around it.
 * onSizeChanged divides the width into segments and leaves maxSpreadX on each side and maxSpreadY
 * above and below, so the ring has room to grow. onDraw then paints the track, the earlier filled
 * segments and the current one. setProgress stores the level and, when asked, starts an
 * AnimatorSet whose update listeners write the highlight and stroke fields that drawCurrentSegment
 * reads on every frame. One Paint is shared by every draw step, so each step sets its style and
 * color again.
 */
package com.liulishuo.engzo.bell.business.widget

import com.liulishuo.lingodarwin.center.util.toPx
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import androidx.core.content.ContextCompat
import com.liulishuo.engzo.bell.BellResources

class LevelProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Number of segments. Changing it only redraws, because segmentWidth is recomputed in
     * onSizeChanged and so keeps the max held at the last size change.
     */
    var max: Int = 0
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    /**
     * Width of one segment as computed in onSizeChanged; it is 0 before the first size change.
     */
    val progressWidth: Float
        get() = segmentWidth

    private var segmentWidth = 0f
    private var barHeight = 0f
    private var defaultColor = Color.WHITE
    private var highlightColor = Color.WHITE
    private var segmentGap = 6.toPx()
    private var progressRadius = 23.toPx().toFloat()
    /**
     * Corner radius of the ring. Kotlin runs initializers and init in declaration order, so this
     * takes the default progressRadius before init may replace it; resetValues brings the two in
     * line at each animation start.
     */
    private var strokeRadius = progressRadius

    /**
     * Shared by the track, the fills and the ring, so no draw step may rely on a style, color or
     * alpha left by another.
     */
    private val paint = Paint().apply { isAntiAlias = true }

    /**
     * Limits for the ring animation, read only from attributes and 0 without them; maxSpreadX and
     * maxSpreadY also act as padding around the segments.
     */
    private var maxRingWidth = 0f
    private var maxRingRadius = 0f
    private var maxSpreadX = 0f
    private var maxSpreadY = 0f

    /**
     * Current animated values, written by the update listeners and read by drawCurrentSegment.
     */
    private var animatorSet: AnimatorSet? = null
    private var highlightWidth = 0f
    private var strokeWidth = 0f
    private var strokeAlpha = 0
    private var strokeSpreadX = 0f
    private var strokeSpreadY = 0f

    /**
     * Current level, within 1..max once set; it is 0 until setProgress accepts a value.
     */
    private var progress = 0

    /**
     * When attrs is given, a missing progress radius or interval falls back to 0, not to the
     * defaults above.
     */
    init {
        attrs?.let {
            val ta = context.obtainStyledAttributes(attrs, BellResources.Styleable.LevelProgressBar)
            defaultColor = ta.getColor(
                BellResources.Styleable.LevelProgressBar_lpb_default,
                ContextCompat.getColor(context, BellResources.ColorRes2.white_alpha_40_percent)
            )
            highlightColor = ta.getColor(
                BellResources.Styleable.LevelProgressBar_lpb_highlight,
                ContextCompat.getColor(context, BellResources.ColorRes2.ol_fill_primary)
            )
            progressRadius = ta.getDimension(BellResources.Styleable.LevelProgressBar_lpb_progress_radius, 0f)
            segmentGap = ta.getDimension(BellResources.Styleable.LevelProgressBar_lpb_interval, 0f)
            maxRingWidth = ta.getDimension(BellResources.Styleable.LevelProgressBar_lpb_max_ring_width, 0f)
            maxRingRadius = ta.getDimension(BellResources.Styleable.LevelProgressBar_lpb_max_ring_radius, 0f)
            maxSpreadX = ta.getDimension(BellResources.Styleable.LevelProgressBar_lpb_max_spread_x, 0f)
            maxSpreadY = ta.getDimension(BellResources.Styleable.LevelProgressBar_lpb_max_spread_y, 0f)
            ta.recycle()
        }
    }

    fun setProgress(progress: Int, animate: Boolean = false, onEnd: (() -> Unit)? = null) {
        // Values outside 1..max are dropped silently. For example, max 5 accepts 1 to 5, and max 0
        // accepts nothing.
        if (progress !in 1..max) return


        this.progress = progress

        // Without animation the current segment's fill keeps highlightWidth from the last run.
        // That is 0 before any animation, so only the progress - 1 earlier segments show filled.
        if (animate) {
            animateProgress(onEnd)
        }

        invalidate()
    }

    private fun animateProgress(onEnd: (() -> Unit)?) {
        // Cancelling a running set also fires its onAnimationEnd, so the previous caller's onEnd
        // still runs before the values are reset.
        animatorSet?.cancel()
        resetValues()

        // Timeline, with each child lasting the set's 300 ms: from 0 to 300 ms the fill grows to
        // segmentWidth. From 300 to 600 ms the ring thickens to maxRingWidth and fades in. From
        // 600 to 900 ms it spreads by maxSpreadX and maxSpreadY and its radius grows to
        // maxRingRadius, while its width and alpha fall back to 0.
        val highlightAnim = ValueAnimator.ofFloat(0f, segmentWidth).apply {
            addUpdateListener {
                highlightWidth = it.animatedValue as Float
                invalidate()
            }
        }
        val strokeWidthAnim = ValueAnimator.ofFloat(0f, maxRingWidth).apply {
            addUpdateListener {
                strokeWidth = it.animatedValue as Float
                invalidate()
            }
            startDelay = 300
        }
        val strokeAlphaAnim = ValueAnimator.ofInt(0, 255).apply {
            addUpdateListener {
                strokeAlpha = it.animatedValue as Int
                invalidate()
            }
            startDelay = 300
        }
        val strokeSpreadXAnim = ValueAnimator.ofFloat(0f, maxSpreadX).apply {
            addUpdateListener {
                strokeSpreadX = it.animatedValue as Float
                invalidate()
            }
            startDelay = 600
        }
        val strokeSpreadYAnim = ValueAnimator.ofFloat(0f, maxSpreadY).apply {
            addUpdateListener {
                strokeSpreadY = it.animatedValue as Float
                invalidate()
            }
            startDelay = 600
        }
        val strokeRadiusAnim = ValueAnimator.ofFloat(progressRadius, maxRingRadius).apply {
            addUpdateListener {
                strokeRadius = it.animatedValue as Float
                invalidate()
            }
            startDelay = 600
        }
        // Writes strokeWidth like strokeWidthAnim but starts at 600 ms, when that one has
        // finished, so the ring thins while it spreads.
        val strokeWidthFadeAnim = ValueAnimator.ofFloat(maxRingWidth, 0f).apply {
            addUpdateListener {
                strokeWidth = it.animatedValue as Float
                invalidate()
            }
            startDelay = 600
        }
        val strokeAlphaFadeAnim = ValueAnimator.ofInt(255, 0).apply {
            addUpdateListener {
                strokeAlpha = it.animatedValue as Int
                invalidate()
            }
            startDelay = 600
        }

        animatorSet = AnimatorSet().apply {
            // The set's duration and interpolator are applied to every child.
            duration = 300L
            interpolator = PathInterpolator(.25f, .1f, .25f, .1f)
            // onEnd runs when the set finishes and also when it is cancelled.
            addListener(AnimationEndListener(onEnd))

            play(highlightAnim).with(strokeWidthAnim).with(strokeAlphaAnim)
                .with(strokeWidthFadeAnim)
                .with(strokeRadiusAnim).with(strokeAlphaFadeAnim).with(strokeSpreadXAnim).with(strokeSpreadYAnim)
            start()
        }
    }

    /**
     * Stops the animation; through the end listener, the pending onEnd is still invoked.
     */
    fun cancelAnimation() {
        animatorSet?.cancel()
    }

    private fun resetValues() {
        highlightWidth = 0f
        strokeWidth = 0f
        strokeAlpha = 0
        strokeSpreadX = 0f
        strokeSpreadY = 0f
        strokeRadius = progressRadius
    }

    /**
     * Returns the left edge of segment index plus half a gap, in view coordinates. For example,
     * with maxSpreadX 10, segmentWidth 50, segmentGap 6 and index 2: 10 + 56 * 2 + 3 = 125.
     */
    fun getSegmentX(index: Int) = maxSpreadX + (segmentWidth + segmentGap) * index + segmentGap / 2

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Reserves the spread margins for the ring, then divides the rest among max segments after
        // removing max - 1 gaps. For example, with w 320, max 5, gap 6 and maxSpreadX 10: (320 -
        // 24 - 20) / 5 = 55.2.
        barHeight = h - 2 * maxSpreadY
        segmentWidth = (w - (max - 1) * segmentGap - 2 * maxSpreadX) / max
    }

    override fun onDraw(canvas: Canvas) {
        drawDefaultSegments(canvas)
        drawActiveSegments(canvas)
    }

    private fun drawDefaultSegments(canvas: Canvas) {
        // Track: all max segments in the default color, drawn beneath the filled ones.
        repeat(max) { index ->
            val startX = index * (segmentWidth + segmentGap) + maxSpreadX
            canvas.save()
            canvas.translate(startX, maxSpreadY)
            paint.style = Paint.Style.FILL
            paint.color = defaultColor
            canvas.drawRoundRect(0f, 0f, segmentWidth, barHeight, progressRadius, progressRadius, paint)
            canvas.restore()
        }
    }

    private fun drawActiveSegments(canvas: Canvas) {
        // Segments before the current one are drawn at full width; the current one is drawn
        // separately so that its width can animate.
        val activeSegments = if (progress == 0) 0 else progress - 1
        repeat(activeSegments) { segmentIndex ->
            val x = segmentIndex * (segmentWidth + segmentGap) + maxSpreadX
            canvas.save()
            canvas.translate(x, maxSpreadY)
            paint.style = Paint.Style.FILL
            paint.color = highlightColor
            canvas.drawRoundRect(0f, 0f, segmentWidth, barHeight, progressRadius, progressRadius, paint)
            canvas.restore()
        }
        drawCurrentSegment(canvas)
    }

    private fun drawCurrentSegment(canvas: Canvas) {
        val segmentX = (progress - 1) * (segmentWidth + segmentGap) + maxSpreadX
        canvas.save()
        canvas.translate(segmentX, maxSpreadY)
        paint.style = Paint.Style.FILL
        paint.color = highlightColor
        // Uses highlightWidth, not segmentWidth, so during the animation the fill grows from the
        // segment's left edge.
        canvas.drawRoundRect(0f, 0f, highlightWidth, barHeight, progressRadius, progressRadius, paint)
        canvas.restore()

        // ring spreading out around the current segment
        canvas.save()
        // Shifting back by the spread and widening by twice the spread keeps the ring centred on
        // the segment as it grows.
        canvas.translate(segmentX - strokeSpreadX, maxSpreadY - strokeSpreadY)
        paint.style = Paint.Style.STROKE
        // Setting alpha after color replaces the alpha of highlightColor; the next step's color
        // assignment restores it.
        paint.alpha = strokeAlpha
        paint.strokeWidth = strokeWidth
        canvas.drawRoundRect(
            0f, 0f,
            segmentWidth + 2 * strokeSpreadX,
            barHeight + 2 * strokeSpreadY,
            strokeRadius,
            strokeRadius,
            paint
        )
        canvas.restore()
    }

    /**
     * Forwards the end event to the optional callback; a null callback does nothing.
     */
    private class AnimationEndListener(private val onEnd: (() -> Unit)?) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            onEnd?.invoke()
        }
    }
}
