/*
 * Supplies per-line spacing to the base text view: by default each gap is split in half above and
 * below, with no space above the first line. One callback receives every line's index and bounds
 * when line decorations are drawn; each setLineSpacingBelow call replaces it.
 */
package com.liulishuo.engzo.bell.business.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet

class RhythmInGroupTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlexibleSpacingTextView(context, attrs, defStyleAttr) {

    private var onLineDrawn: ((Int, Rect) -> Unit)? = null

    var defaultLineSpacingExtra: Float = 0f
        set(value) {
            // Clears both per-line maps, so the default must be set before any per-line spacing.
            field = value
            lineSpacingAboveMap.clear()
            lineSpacingBelowMap.clear()
            requestLayout()
        }

    private val lineSpacingAboveMap = HashMap<Int, Float>()
    private val lineSpacingBelowMap = HashMap<Int, Float>()

    fun setLineSpacingBelow(line: Int, spacing: Float, callback: ((Int, Rect) -> Unit)?) {
        lineSpacingBelowMap[line] = spacing
        this.onLineDrawn = callback
        requestLayout()
    }

    override fun lineSpacingAbove(line: Int): Float {
        return if (line == 0) {
            0f
        }
        else {
            // With a default of 20, every line after the first gets 10 above.
            lineSpacingAboveMap[line] ?: defaultLineSpacingExtra / 2
        }
    }

    override fun lineSpacingBelow(line: Int): Float {
        return lineSpacingBelowMap[line] ?: defaultLineSpacingExtra / 2
    }

    override fun onDrawLineDecoration(
        canvas: Canvas,
        line: Int,
        lineBounds: Rect,
        lineSpacing: Float,
        lineDescent: Float
    ) {
        onLineDrawn?.invoke(line, lineBounds)
    }
}
