/*
 * Paints one dot of a progress row as a rounded rectangle. Its color is interpolated from
 * startColor to endColor by the dot's position. The dot at the progress index is fully opaque and
 * every other dot is drawn at 30% alpha.
 */
package com.liulishuo.engzo.bell.business.widget

import android.animation.ArgbEvaluator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import com.liulishuo.lingodarwin.center.util.toPxInt
import kotlin.math.min
import kotlin.math.roundToInt

class GradientDotStyle(
    @ColorInt private val startColor: Int = Color.parseColor("#ff5941"),
    @ColorInt private val endColor: Int = Color.parseColor("#26d07c"),
    private val cornerRadius: Int = 4.toPxInt()
) : SpanDrawer {

    private val argbEvaluator = ArgbEvaluator()

    override fun draw(canvas: Canvas, paint: Paint, bound: RectF, index: Int, length: Int, progress: Int) {
        // With length 13, index 6 gives about 0.46. The last index gives 12/13, so the last dot
        // never quite reaches endColor.
        val ratio = index.toFloat() / length
        val evaluateColor = argbEvaluator.evaluate(ratio, startColor, endColor) as Int
        paint.color = if (progress == index) {
            evaluateColor
        } else {
            // 0.3 * 255 = 76.5, which rounds to an alpha of 77.
            ColorUtils.setAlphaComponent(evaluateColor, (0.3 * 255).roundToInt())
        }
        // The radius is capped at half of the shorter side. For a dot 5 px wide with a radius of
        // 8, the cap gives 2.5, and the ends become fully round.
        val min = min(cornerRadius.toFloat(), min(bound.width() / 2f, bound.height() / 2f))
        canvas.drawRoundRect(bound, min, min, paint)
    }
}
