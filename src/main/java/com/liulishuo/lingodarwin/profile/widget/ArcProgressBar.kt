/*
 * Draws a gauge as a round-capped stroke arc: a background arc over the whole sweep and a second
 * arc over the progress fraction of it. Colours, stroke width, angles and starting progress come
 * from XML attributes with built-in defaults, and setting progress redraws the view. onMeasure
 * fixes the height at three quarters of the width. The arc bounds are a square the size of the
 * width, inset by half the stroke so the stroke stays inside the view.
 */
package com.liulishuo.lingodarwin.profile.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import kotlin.math.min

class ArcProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    @ColorInt
    private var backgroundColor = ContextCompat.getColor(context, R.color.white_alpha_20_percent)

    @ColorInt
    private var fullColor = ContextCompat.getColor(context, R.color.yellow_light)

    private var arcWidth = DimensionUtils.dpToPx(context, 20f)

    private var offset = arcWidth / 2f

    /**
     * Angles are in degrees, clockwise from three o'clock. With 157.5 and 225, the arc runs over
     * the top and leaves a 135-degree gap centred on the bottom.
     */
    private var startAngle = 157.5f

    private var sweepAngle = 225f

    /**
     * Progress is a fraction of sweepAngle: 0.5 with the default sweep fills 112.5 degrees. Values
     * above 1 are capped at the full sweep in onDraw.
     */
    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.ArcProgressBar)
        backgroundColor =
            typedArray.getColor(R.styleable.ArcProgressBar_arc_background_color, backgroundColor)
        fullColor = typedArray.getColor(R.styleable.ArcProgressBar_arc_full_color, fullColor)
        arcWidth = typedArray.getDimensionPixelSize(R.styleable.ArcProgressBar_arc_width, arcWidth)
        startAngle =
            typedArray.getFloat(R.styleable.ArcProgressBar_arc_start_angle, startAngle)
        sweepAngle =
            typedArray.getFloat(R.styleable.ArcProgressBar_arc_sweep_angle, sweepAngle)
        progress =
            typedArray.getFloat(R.styleable.ArcProgressBar_arc_progress, progress)
        typedArray.recycle()
        paint.strokeWidth = arcWidth.toFloat()
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        // Recomputed here because arcWidth may have changed when the attributes were read above.
        offset = arcWidth / 2f
    }

    private val rectF = RectF()

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // draw background arc
        rectF.set(offset, offset, width - offset, width - offset)
        paint.color = backgroundColor
        canvas?.drawArc(rectF, startAngle, sweepAngle, false, paint)

        // draw full arc
        paint.color = fullColor
        if (progress > 0) {
            val progressAngle = min(sweepAngle, progress * sweepAngle)
            canvas?.drawArc(rectF, startAngle, progressAngle, false, paint)
        } else {
            // Zero or negative progress still draws a half-degree arc, which the round cap shows
            // as a dot at the start.
            canvas?.drawArc(rectF, startAngle, 0.5f, false, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * 3 / 4, MeasureSpec.EXACTLY)
        )
    }
}
