/*
 * Draws horizontal dividers between RecyclerView rows and reserves space for them. getItemOffsets
 * adds the divider size plus the spacing below each accepted row, and 60dp below the last row.
 * onDraw paints a bar of the divider size starting half the spacing below each accepted visible
 * child. The bar runs from the parent's left padding plus paddingLeft to the width minus the right
 * padding. Both methods ask shouldDrawDivider, so a subclass that overrides it changes the space
 * and the drawing together.
 */
package com.liulishuo.overlord.course.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.ui.util.DensityUtil

open class SpacingItemDecoration(
    @ColorInt color: Int,
    private val paddingLeft: Int,
    private val size: Int,
    private val spacing: Int
) : RecyclerView.ItemDecoration() {
    private val dividerPaint: Paint = Paint().apply {
        style = Paint.Style.FILL
        setColor(color)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        val adapter = parent.adapter
        if (adapter != null) {
            // Half the spacing lies above the bar and half below. With spacing 10 and size 2, a 12
            // px gap holds a bar from bottom+5 to bottom+7.
            val paddingVertical = spacing / 2

            val offset = parent.paddingLeft
            val startX = offset
            val endX = parent.width - parent.paddingRight

            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                // A child with no adapter position reports -1, which the default shouldDrawDivider
                // rejects.
                val position = parent.getChildAdapterPosition(child)

                if (!shouldDrawDivider(position, adapter.itemCount)) {
                    continue
                }

                val startY = child.bottom + paddingVertical
                val endY = startY + size
                canvas.drawRect(
                    (startX + paddingLeft).toFloat(), startY.toFloat(), endX.toFloat(),
                    endY.toFloat(), dividerPaint
                )
            }
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val adapter = parent.adapter
        if (adapter != null) {
            val position = parent.getChildAdapterPosition(view)

            if (shouldDrawDivider(position, adapter.itemCount)) {
                outRect.bottom = size + spacing
            }

            // For the last row, the divider space is replaced by 60dp rather than added to.
            if (position == adapter.itemCount - 1) {
                outRect.bottom = DensityUtil.dp(60)
            }
        }
    }

    // Dividers are drawn for all items except the first and the last
    open fun shouldDrawDivider(position: Int, itemCount: Int): Boolean {
        // For example, 5 items give dividers at positions 1, 2 and 3; fewer than 3 items give
        // none.
        return position in 1 until itemCount - 1
    }
}
