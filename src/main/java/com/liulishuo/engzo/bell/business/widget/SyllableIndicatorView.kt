/*
 * Draws a small downward-pointing triangle, filled with a colour from a resource, centred in the
 * bounds of each syllable position marked visible. The triangle path is built once at construction
 * with its top-left corner at the origin. Each draw shifts the canvas so the path's box is centred
 * on the bounds. The caller fills visiblePositions through setVisiblePositions, and any position
 * never added is skipped.
 */
package com.liulishuo.engzo.bell.business.widget

import com.liulishuo.lingodarwin.center.util.toPx
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.SparseBooleanArray
import androidx.core.content.ContextCompat
import com.liulishuo.engzo.bell.R

/**
 * 用于在音标文本上绘制三角形
 */
class SyllableIndicatorView : SyllableView {

    private val triangleWidth = 8.toPx()
    private val triangleHeight = 5.toPx()

    private lateinit var paint: Paint
    private lateinit var path: Path

    /**
     * Missing keys read as false, so an empty array hides every triangle; listing a position twice
     * only sets the same key again.
     */
    val visiblePositions = SparseBooleanArray()

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        path = Path()
        with(path) {
            lineTo(triangleWidth, 0f)
            lineTo(triangleWidth / 2f, triangleHeight)
            close()
        }

        paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.lls_white_60)
        }
    }

    fun setVisiblePositions(positions: List<Int>) {
        this.visiblePositions.clear()
        positions.forEach {
            this.visiblePositions.put(it, true)
        }
    }

    override fun getRectHeight(): Float = triangleHeight

    override fun drawSyllable(canvas: Canvas, position: Int, bounds: RectF) {
        if (!visiblePositions.get(position)) {
            return
        }

        val cx = bounds.centerX()
        val cy = bounds.centerY()

        canvas.save()
        // Subtracting half the width and height centres the box: with bounds centred at (50, 20)
        // and a triangle of 8 by 5 pixels, the canvas moves to (46, 17.5).
        canvas.translate(cx - triangleWidth / 2, cy - triangleHeight / 2)
        canvas.drawPath(path, paint)
        canvas.restore()
    }
}
