/*
 * Draws a pill-shaped toggle made of a filled rounded background, an outline stroke, and a round
 * dot with an optional icon, whose colors and dot position follow the toggled state. Styled
 * attributes set the starting state and look in init. A click calls animateTo with the opposite
 * state, which runs a ValueAnimator that blends the colors through ArgbEvaluator, moves
 * thumbOffset, and invalidates on every frame. onDraw rebuilds the rectangles from the current
 * size and paints them in order. The state flag and the listener are updated as soon as the
 * animation starts, not when it ends.
 */
package com.liulishuo.lingodarwin.ui.widget

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.liulishuo.lingodarwin.ui.R
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class Switcher @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * Horizontal offset of the dot, in pixels.
     */
    private var thumbOffset = 0

    private var outlineOffColor = Color.parseColor("#E0E4EB")

    private var outlineOnColor = Color.parseColor("#0BCDAD")

    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    private val innerRect = RectF()

    private var outlineWidth = 6f

    /**
     * Background color may vary based on the toggling state(indicated
     * by on or off)
     */
    private var bgOffColor = Color.parseColor("#DFE3EA")

    private var bgOnColor = Color.parseColor("#0BCDAD")

    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    private val bgRect = RectF()

    private var bgPadding = 4f

    private var dotColor = Color.WHITE

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    private val dotRect = RectF()

    private var dotGap = 6f

    /**
     * Only the update listeners in animateTo use this, so it is first built on the first animation
     * frame.
     */
    private val colorEvaluator by lazy { ColorArgbEvaluator() }

    /**
     * Receives the new state each time animateTo changes it, whether from a click, reset() or a
     * direct call. It is not called when the requested state already holds.
     */
    var onToggleChangeListener: ((Boolean) -> Unit)? = null

    private var toggled = false

    private var onDrawable: Drawable? = null

    private var offDrawable: Drawable? = null

    init {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.Switcher)

            toggled = ta.getBoolean(R.styleable.Switcher_switcher_toggle, false)
            outlineOffColor = ta.getColor(R.styleable.Switcher_switcher_outline_off_color, outlineOffColor)
            outlineOnColor = ta.getColor(R.styleable.Switcher_switcher_outline_on_color, outlineOnColor)
            outlineWidth = ta.getDimension(R.styleable.Switcher_switcher_outline_width, outlineWidth)
            bgOnColor = ta.getColor(R.styleable.Switcher_switcher_bg_on_color, bgOnColor)
            bgOffColor = ta.getColor(R.styleable.Switcher_switcher_bg_off_color, bgOffColor)
            bgPadding = ta.getDimension(R.styleable.Switcher_switcher_bg_padding, bgPadding)
            dotColor = ta.getColor(R.styleable.Switcher_switcher_dot_color, dotColor)
            dotGap = ta.getDimension(R.styleable.Switcher_switcher_dot_gap, dotGap)
            onDrawable = ta.getDrawable(R.styleable.Switcher_switcher_toggle_on_drawable)
            offDrawable = ta.getDrawable(R.styleable.Switcher_switcher_toggle_off_drawable)

            ta.recycle()
        }
        // The starting colors are fixed here because the later animateTo(toggled, 0) finds the
        // state already equal and returns without touching the paints.
        outlinePaint.color = if (toggled)
            outlineOnColor
        else
            outlineOffColor
        outlinePaint.strokeWidth = outlineWidth
        outlinePaint.style = Paint.Style.STROKE
        bgPaint.color = if (toggled) {
            bgOnColor
        } else {
            bgOffColor
        }
        bgPaint.strokeWidth = 0f
        bgPaint.style = Paint.Style.FILL
        dotPaint.color = dotColor
        dotPaint.style = Paint.Style.FILL
        dotPaint.setShadowLayer(40f, 0f, 10f, 0x26000000)

        // A click toggles first and then reports the view to BehaviorTracker.
        setOnClickListener { view ->
            animateTo(!toggled)
            BehaviorTracker.trackClick(view)
        }

        animateTo(toggled, 0)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // onDraw recomputes this same rectangle from width and height, so this sizing only lasts
        // until the next draw.
        bgRect.set(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
        bgRect.inset(bgPadding, bgPadding)
        innerRect.set(bgRect)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Places the dot at its resting position without animating. For example, w=120 and h=60
        // give an offset of 60 when on, so the dot's h-by-h square sits flush right; when off the
        // offset is 0.
        thumbOffset = if (toggled) w - h else 0
    }

    fun reset() {
        animateTo(false)
    }

    /**
     * Returns without animating or notifying when the state already matches. Otherwise the chosen
     * listener rewrites both paint colors and the dot offset on every frame and redraws.
     */
    fun animateTo(toggled: Boolean, duration: Long = 150) {
        if (this.toggled == toggled) {
            return
        }

        val animateToOn = ValueAnimator.AnimatorUpdateListener { animation ->
            val percent = animation.animatedFraction
            bgPaint.color = colorEvaluator.evaluateColor(percent, bgOffColor, bgOnColor)
            outlinePaint.color = colorEvaluator.evaluateColor(percent, outlineOffColor, outlineOnColor)
            // The travel distance is width - height; at fraction 0.5 on a 120x60 view, the dot
            // offset is 30.
            thumbOffset = (percent * (width - height)).toInt()
            invalidate()
        }
        val animateToOff = ValueAnimator.AnimatorUpdateListener { animation ->
            val percent = animation.animatedFraction
            bgPaint.color = colorEvaluator.evaluateColor(percent, bgOnColor, bgOffColor)
            outlinePaint.color = colorEvaluator.evaluateColor(percent, outlineOnColor, outlineOffColor)
            // This mirrors the on direction: the offset falls from width - height at fraction 0 to
            // 0 at fraction 1.
            thumbOffset = ((1 - percent) * (width - height)).toInt()
            invalidate()
        }

        val animator = ValueAnimator()
        animator.setDuration(duration)
        animator.setFloatValues(0f, 1f)
        animator.addUpdateListener(if (toggled) animateToOn else animateToOff)
        animator.start()
        // The state is set right after start, so onDraw picks the icon for the new state from the
        // first frame, and a click during the animation toggles back from the new state.
        this.toggled = toggled
        onToggleChangeListener?.invoke(this.toggled)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        bgRect.set(0f, 0f, width.toFloat(), height.toFloat())
        bgRect.inset(bgPadding, bgPadding)

        innerRect.set(bgRect)

        // The corner radius is centerY, which is h/2 in view coordinates. For example, h=60 with
        // padding 4 gives a rect spanning 4 to 56 with radius 30.
        canvas.drawRoundRect(bgRect, bgRect.centerY(), bgRect.centerY(), bgPaint)
        canvas.drawRoundRect(bgRect, bgRect.centerY(), bgRect.centerY(), outlinePaint)

        // The dot starts as an h-by-h square at the left, is shifted by thumbOffset, and is then
        // shrunk by dotGap and bgPadding on each side. For example, h=60, gap 6 and padding 4 give
        // a 40-pixel circle from 10 to 50, plus the offset.
        dotRect.set(0f, 0f, height.toFloat(), height.toFloat())
        dotRect.offset(thumbOffset.toFloat(), 0f)
        dotRect.inset(dotGap, dotGap)
        dotRect.inset(bgPadding, bgPadding)
        canvas.drawRoundRect(dotRect, dotRect.centerY(), dotRect.centerY(), dotPaint)
        val logoDrawable = (if (toggled) onDrawable else offDrawable)
        if (logoDrawable != null) {
            // The icon fills the dot's bounds, so it moves and shrinks with the dot.
            logoDrawable.setBounds(dotRect.left.toInt(), dotRect.top.toInt(), dotRect.right.toInt(), dotRect.bottom.toInt())
            logoDrawable.draw(canvas)
        }
    }

    /**
     * Narrows ArgbEvaluator's untyped result to Int for the color blends in animateTo.
     */
    private class ColorArgbEvaluator : ArgbEvaluator() {
        fun evaluateColor(fraction: Float, startValue: Int, endValue: Int): Int {
            return super.evaluate(fraction, startValue, endValue) as Int
        }
    }
}
