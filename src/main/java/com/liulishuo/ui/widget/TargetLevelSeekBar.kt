/*
 * Draws a tick-marked track under a seek bar fixed to seven steps: a horizontal line through the
 * vertical centre with evenly spaced ticks, painted before the standard seek bar so its progress
 * and thumb appear on top.
 */
package com.liulishuo.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.ui.LingoDarwinResources
import com.liulishuo.lingodarwin.ui.util.DensityUtil

/**
 * 目标等级 SeekBar，带刻度线
 */
class TargetLevelSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatSeekBar(context, attrs, defStyle) {

    private val paint: Paint

    private val tickOverhang: Float

    init {
        tickOverhang = DensityUtil.dp2px(context, 4f).toFloat()

        // Padding is removed and max is fixed at 6, giving steps 0 to 6 and seven ticks.
        setPadding(0, 0, 0, 0)
        max = 6

        val paintLocal = Paint()
        paintLocal.color = ContextCompat.getColor(context, LingoDarwinResources.Color2.gray_middle)
        paintLocal.strokeWidth = DensityUtil.dp2px(context, 1f).toFloat()
        paint = paintLocal
    }

    override fun onDraw(canvas: Canvas) {
        val y = (height / 2).toFloat()

        canvas.drawLine(0f, y, width.toFloat(), y, paint)

        for (i in 0..max) {
            // Ticks sit at i / max of the width, e.g. a 600px bar gets one every 100px from 0 to
            // 600; each rises tickOverhang above the line and ends half a stroke below it.
            val x = i.toFloat() / max * width
            canvas.drawLine(x, y - tickOverhang, x, y + paint.strokeWidth / 2, paint)
        }

        // Calling super last paints the standard track and thumb over the custom line.
        super.onDraw(canvas)
    }

}
