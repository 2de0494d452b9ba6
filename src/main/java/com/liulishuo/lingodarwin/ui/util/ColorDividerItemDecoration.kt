/*
 * A RecyclerView decoration that, in getItemOffsets, leaves a gap of space pixels under every item
 * but the last. In onDraw it paints a bar of color, height pixels tall, at the top of that gap.
 */
package com.liulishuo.lingodarwin.ui.util

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * A [height]-pixel bar of [color] in a gap of [space] pixels below each item but the last, inset
 * by [paddingLeft] and [paddingRight] from the list's padding.
 */
class ColorDividerItemDecoration @JvmOverloads constructor(
    @ColorInt color: Int,
    private val height: Int = 1,
    private val space: Int = 1,
    private val paddingLeft: Int = 0,
    private val paddingRight: Int = 0
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        style = Paint.Style.FILL
        this.color = color
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // Views with no adapter position (-1) and the last item get no gap. With 5 items,
        // positions 0 to 3 get space below them and position 4 gets none.
        outRect.set(0, 0, 0, if (position in 0 until count - 1) space else 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        val left = (parent.paddingLeft + paddingLeft).toFloat()
        // Bars span the list's width, less the list's padding and the extra insets on each side.
        val right = (parent.width - parent.paddingRight - paddingRight).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position !in 0 until count - 1) continue
            // The bar starts at the child's bottom edge, so a height greater than space draws over
            // the next item.
            val top = child.bottom.toFloat()
            canvas.drawRect(left, top, right, top + height, paint)
        }
    }
}
