/*
 * Draws a solid horizontal divider of lineHeight pixels under the children of a RecyclerView whose
 * LinearLayoutManager is vertical. getItemOffsets reserves that height below each item, and
 * onDrawOver paints the line into that gap so it does not overlap the next item. Both paths return
 * early when lineHeight is 0. Both throw when the orientation is horizontal or the layout manager
 * is not a LinearLayoutManager.
 */
package com.liulishuo.lingodarwin.conversation.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.util.toPxInt

/**
 * RecyclerView 分割线
 */
class LineItemDecoration(
    @ColorInt private val color: Int,
    // 分割线宽度
    private val lineHeight: Int = 0.5f.toPxInt(),
    private val drawLastItem: Boolean = true,
    // 距离左边的偏移量
    private val paddingLeft: Int = 0,
    // 距离右边的偏移量
    private val paddingRight: Int = 0
) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply {
        color = this@LineItemDecoration.color
    }

    /**
     * The bottom inset is added to every item, including the last one, even when drawLastItem is
     * false.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (lineHeight == 0) {
            return
        }

        if (getOrientation(parent) == LinearLayout.VERTICAL) {
            outRect.bottom = lineHeight
        } else {
            throw RuntimeException("only support vertical mode")
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        if (lineHeight == 0) {
            super.onDrawOver(c, parent, state)
            return
        }

        val start: Int
        val end: Int
        val children: Int = parent.childCount
        if (getOrientation(parent) == LinearLayout.VERTICAL) {
            // The line spans the parent's content width, narrowed by the extra paddings; e.g.
            // width 1080 with no parent padding and paddingLeft 48 gives start 48 and end 1080.
            start = parent.paddingLeft + paddingLeft
            end = parent.width - parent.paddingRight - paddingRight
        } else {
            throw RuntimeException("only support vertical mode")
        }
        // Only attached children are iterated, so with drawLastItem false the line is skipped
        // under the last visible child, whether or not it is the adapter's last item.
        val count = if (drawLastItem) children else children - 1
        for (i in 0 until count) {
            val child: View = parent.getChildAt(i)
            // The line starts at the child's layout bottom, which is exactly the gap reserved by
            // getItemOffsets.
            val lineTop: Int = child.bottom
            val lineBottom = lineTop + lineHeight
            c.drawRect(start.toFloat(), lineTop.toFloat(), end.toFloat(), lineBottom.toFloat(), paint)
        }
    }

    private fun getOrientation(view: RecyclerView): Int = when (val layoutManager = view.layoutManager) {
        is LinearLayoutManager -> layoutManager.orientation
        else -> throw IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.")
    }
}
