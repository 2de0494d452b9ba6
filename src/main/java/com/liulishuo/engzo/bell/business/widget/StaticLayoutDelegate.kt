/*
 * Presents a StaticLayout as a Layout whose lines can be pushed down by per-line extra spacing,
 * and forwards every other per-line query to the wrapped layout. The constructor defaults copy the
 * text, paint, width, alignment and spacing from that same layout into the base class.
 */
package com.liulishuo.engzo.bell.business.widget

import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.SparseIntArray

class StaticLayoutDelegate(private val staticLayout: StaticLayout,
                           private val lineSpacingExtras: SparseIntArray,
                           text: CharSequence = staticLayout.text,
                           paint: TextPaint = staticLayout.paint,
                           width: Int = staticLayout.width,
                           align: Layout.Alignment = staticLayout.alignment,
                           spacingMult: Float = staticLayout.spacingMultiplier,
                           spacingAdd: Float = staticLayout.spacingAdd): Layout(text,
        paint, width, align, spacingMult, spacingAdd) {

    override fun getEllipsisCount(line: Int): Int {
        return staticLayout.getEllipsisCount(line)
    }

    override fun getTopPadding(): Int {
        return staticLayout.topPadding
    }

    override fun getBottomPadding(): Int {
        return staticLayout.bottomPadding
    }

    override fun getEllipsisStart(line: Int): Int {
        return staticLayout.getEllipsisStart(line)
    }

    override fun getLineDescent(line: Int): Int {
        return staticLayout.getLineDescent(line)
    }

    override fun getParagraphDirection(line: Int): Int {
        return staticLayout.getParagraphDirection(line)
    }

    // Adds the extra spacing stored under the key line - 2 to the wrapped layout's line top.
    override fun getLineTop(line: Int): Int {
        return staticLayout.getLineTop(line) + lineSpacingExtras.get(line - 2, 0)
    }

    override fun getLineDirections(line: Int): Layout.Directions {
        return staticLayout.getLineDirections(line)
    }

    override fun getLineContainsTab(line: Int): Boolean {
        return staticLayout.getLineContainsTab(line)
    }

    override fun getLineStart(line: Int): Int {
        return staticLayout.getLineStart(line)
    }

    override fun getLineCount(): Int {
        return staticLayout.getLineCount()
    }
}
