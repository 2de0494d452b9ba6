/*
 * Draws a coloured bar size pixels tall under each attached child, spanning the parent's width
 * inside its padding and the start and end insets. getItemOffsets reserves that height below every
 * item, so each bar fills a gap instead of covering content. All three dimensions and the colour
 * are resolved once, at construction.
 */
package com.liulishuo.lingodarwin.ui.stickydecoration

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

class ColorDividerDecoration(
    resources: Resources,
    @ColorRes colorRes: Int,
    @DimenRes sizeRes: Int,
    @DimenRes insetStartRes: Int,
    @DimenRes insetEndRes: Int
) : RecyclerView.ItemDecoration() {

    private val divider = ColorDrawable(
        ResourcesCompat.getColor(
            resources,
            colorRes,
            null
        )
    )
    private val size: Int = resources.getDimensionPixelSize(sizeRes)
    private val insetStart: Int = resources.getDimensionPixelSize(insetStartRes)
    private val insetEnd: Int = resources.getDimensionPixelSize(insetEndRes)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + insetStart
        // For example, a 1080-pixel-wide parent with padding 0 and insets 16 and 16 draws from 16
        // to 1064.
        val right = parent.width - parent.paddingRight - insetEnd

        // The last attached child gets no bar drawn, although its bottom offset is still reserved.
        val childCount = parent.childCount - 1
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams

            // The bar starts just under the child's bottom margin, inside the gap that
            // getItemOffsets leaves.
            val top = child.bottom + params.bottomMargin
            val bottom = top + size

            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.set(0, 0, 0, size)
    }
}
