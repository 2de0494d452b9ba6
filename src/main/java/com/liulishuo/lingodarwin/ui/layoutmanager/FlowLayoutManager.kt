/*
 * Lays RecyclerView items left to right and wraps to a new row when the next item would pass the
 * content width, then scrolls the rows vertically. onLayoutChildren measures every adapter item,
 * records its rect in unscrolled content coordinates in itemRects and groups items into LayoutLine
 * rows. closeLine centres each row's shorter items vertically before storing the row. layoutLines
 * then attaches every stored item, shifted up by scrollOffset. scrollVerticallyBy clamps the
 * scroll to totalHeight minus the visible height and runs layoutLines again.
 */
package com.liulishuo.lingodarwin.ui.layoutmanager

import android.graphics.Rect
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class FlowLayoutManager : RecyclerView.LayoutManager() {

    /**
     * Sum of all row heights; after layout it is at least contentHeight, so the scroll range
     * totalHeight - contentHeight is never negative.
     */
    private var totalHeight = 0

    private var currentLine = LayoutLine()
    private val lines = ArrayList<LayoutLine>()

    /**
     * Item rects keyed by adapter position, in unscrolled content coordinates that start below
     * paddingTop.
     */
    private val itemRects = SparseArray<Rect>()

    // The width and height of the RecyclerView
    private var outWidth: Int = 0
    private var outHeight: Int = 0

    // The offsets from all edges
    // Ensure you have set the padding for ViewGroup
    private var left: Int = 0
    private var right: Int = 0
    private var top: Int = 0

    private var contentWidth: Int = 0
    private val contentHeight: Int
        get() = height - paddingBottom - paddingTop

    /**
     * Pixels scrolled from the top; layoutLines subtracts it from the top and bottom of every
     * rect.
     */
    private var scrollOffset: Int = 0

    /**
     * Children without their own layout params get WRAP_CONTENT in both directions.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        totalHeight = 0
        // Top of the row being filled, in content coordinates; it starts under the top padding and
        // grows by each closed row's height.
        var lastTotalHeight = paddingTop

        currentLine = LayoutLine()
        lines.clear()
        itemRects.clear()
        removeAllViews()

        if (itemCount == 0) {
            detachAndScrapAttachedViews(recycler!!)
            scrollOffset = 0
            return
        }

        // A pre-layout pass with no attached children stops here without placing anything.
        if (childCount == 0) {
            if (state!!.isPreLayout) {
                return
            }
        }

        detachAndScrapAttachedViews(recycler!!)

        // Caches the size and padding that the loop below and layoutLines read.
        if (childCount == 0) {
            outWidth = width
            outHeight = height

            left = paddingLeft
            right = paddingRight
            top = paddingTop

            contentWidth = outWidth - left - right
        }

        var lineWidth = 0
        var lineHeight = 0

        for (i in 0 until itemCount) {
            val child = recycler.getViewForPosition(i)
            // GONE items get no rect and no place in a row; if the last item is GONE, the open row
            // is still closed and its height counted.
            if (View.GONE == child.visibility) {
                if (i == itemCount - 1) {
                    closeLine()
                    totalHeight += lineHeight
                }
                continue
            }
            measureChildWithMargins(child, 0, 0)
            val width = getDecoratedMeasuredWidth(child)
            val height = getDecoratedMeasuredHeight(child)

            // Fit test: with contentWidth 300 and a row already 250 wide, an item 50 wide joins
            // the row, but one 51 wide wraps.
            if (lineWidth + width <= contentWidth) {
                lineWidth += width
                // The x position comes from the row's accumulated width: with padding 16 and
                // widths 100 then 50, the lefts are 16 and 116.
                val left = this.left + lineWidth - width
                var rect = itemRects.get(i)
                if (rect == null) {
                    rect = Rect()
                }
                rect.set(left, lastTotalHeight, left + width, lastTotalHeight + height)
                itemRects.put(i, rect)

                // A row is as tall as its tallest item so far.
                lineHeight = Math.max(lineHeight, height)

                currentLine.addItem(LayoutItem(height, child, rect))
                currentLine.lineTop = lastTotalHeight.toFloat()
                currentLine.lineHeight = lineHeight.toFloat()
            } else {
                // The item does not fit, so the finished row is stored, the row top moves down by
                // its height, and a new row starts with this item at the left padding.
                closeLine()

                lastTotalHeight += lineHeight
                totalHeight += lineHeight

                lineHeight = height
                lineWidth = width

                val left = this.left
                var rect = itemRects.get(i)
                if (rect == null) {
                    rect = Rect()
                }
                rect.set(left, lastTotalHeight, left + width, lastTotalHeight + height)
                itemRects.put(i, rect)

                currentLine.addItem(LayoutItem(height, child, rect))
                currentLine.lineTop = lastTotalHeight.toFloat()
                currentLine.lineHeight = lineHeight.toFloat()
            }

            // The final item closes its row here, because no later item will trigger a wrap.
            if (i == itemCount - 1) {
                closeLine()
                totalHeight += lineHeight
            }
        }

        totalHeight = Math.max(totalHeight, contentHeight)
        // Keeps the offset inside the new range after content shrinks; e.g. totalHeight 1000 and
        // contentHeight 600 cap it at 400.
        scrollOffset = Math.min(scrollOffset, totalHeight - contentHeight)

        layoutLines(state!!)
    }

    /**
     * Attaches every item of every row, not only the visible ones, at its stored rect moved up by
     * scrollOffset; returns early on pre-layout or an empty adapter.
     */
    private fun layoutLines(state: RecyclerView.State) {
        if (state.isPreLayout || itemCount == 0) {
            return
        }
        var i = 0
        val n = lines.size
        while (i < n) {
            val wrapper = lines[i]
            var j = 0
            val size = wrapper.rows.size
            while (j < size) {
                val child = wrapper.rows[j].view
                measureChildWithMargins(child, 0, 0)
                addView(child)
                val rect = wrapper.rows[j].rect
                layoutDecoratedWithMargins(
                    child, rect.left, rect.top - scrollOffset, rect.right,
                    rect.bottom - scrollOffset
                )
                j++
            }
            i++
        }
    }

    // Vertically centers every item of the current line, then starts a new line
    private fun closeLine() {
        val lineRows = currentLine.rows
        for (i in lineRows.indices) {
            val item = lineRows[i]
            val view = item.view
            val position = getPosition(view)

            // Only items whose top lies above the centred position move down; e.g. lineTop 10,
            // lineHeight 40 and an item 20 tall give a centred top of 20 and a bottom of 40, while
            // the tallest item already sits there and stays.
            if (itemRects.get(position).top
                < currentLine.lineTop
                + (currentLine.lineHeight - item.height2) / 2
            ) {
                var rect = itemRects.get(position)
                if (rect == null) {
                    rect = Rect()
                }
                rect.set(
                    itemRects.get(position).left, (currentLine.lineTop
                        + (currentLine.lineHeight - item.height2) / 2f).toInt(),
                    itemRects.get(position).right, (currentLine.lineTop
                        + (currentLine.lineHeight - item.height2) / 2f
                        + getDecoratedMeasuredHeight(view)).toInt()
                )
                itemRects.put(position, rect)
                item.rect = rect

                lineRows[i] = item
            }
        }

        currentLine.rows = lineRows
        lines.add(currentLine)
        currentLine = LayoutLine()
    }

    override fun canScrollVertically(): Boolean {
        return true
    }

    /**
     * Clamps dy so the offset stays in [0, totalHeight - contentHeight], shifts the attached
     * children and lays the rows out again; returns the distance actually moved, e.g. offset 100
     * with dy -150 moves only -100.
     */
    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        var travel = dy

        //如果滑动到最顶部
        if (scrollOffset + travel < 0) {
            travel = -scrollOffset
        } else if (scrollOffset + travel > totalHeight - contentHeight) { //如果滑动到最底部
            travel = totalHeight - contentHeight - scrollOffset
        }

        scrollOffset += travel

        offsetChildrenVertical(-travel)

        layoutLines(state!!)

        return travel
    }

    /**
     * Lets RecyclerView size itself for wrap_content by running this layout during measure.
     */
    override fun isAutoMeasureEnabled(): Boolean {
        return true
    }

    /**
     * Pairs a view with its decorated height and its rect, which closeLine may replace with the
     * centred one.
     */
    inner class LayoutItem(private val height: Int, val view: View, var rect: Rect) {
        val height2: Int
            get() = height
    }

    /**
     * One row: its top and height (the tallest item) in content coordinates, and its items from
     * left to right.
     */
    inner class LayoutLine {
        var lineTop = 0f
        var lineHeight = 0f
        var rows: MutableList<LayoutItem> = ArrayList()

        fun addItem(view: LayoutItem) {
            rows.add(view)
        }
    }
}
