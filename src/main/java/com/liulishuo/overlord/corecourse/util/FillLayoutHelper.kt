/*
 * Measures and positions FillWordView children for a host ViewGroup, placing words left to right
 * and wrapping to a new line when a word no longer fits. The host passes its measure specs to
 * onMeasure. onMeasure records the tallest child of each line in maxHeightForEachLineList and
 * stores the size that getMeasuredWidth and getMeasuredHeight return. layoutChildren then repeats
 * the same wrapping and uses those line heights to centre each word vertically, so onMeasure must
 * run first. Spacing and word height come from XML through applyAttributes, or from the setters.
 */
package com.liulishuo.overlord.corecourse.util

import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.liulishuo.overlord.corecourse.CourseResources
import com.liulishuo.overlord.corecourse.layout.FillWordView

class FillLayoutHelper(private val layout: ViewGroup) {

    /**
     * 文字与文字间隙的横向像素值
     */
    private var horizontalSpacing = 20

    /**
     * 文字与文字间隙的纵向像素值
     */
    private var verticalSpacing = 20

    /**
     * 控制FillWordView类的高度属性
     */
    private var wordViewHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * 控制FillWordView类的宽度属性
     */
    private val wordViewWidth = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * 自身的实际高度
     */
    private var measuredHeight = 0

    /**
     * 自身的实际宽度
     */
    private var measuredWidth = 0

    /**
     * 记录每行中最大的高度
     */
    private val maxHeightForEachLineList = ArrayList<Int>()

    fun getMeasuredHeight() = measuredHeight

    fun getMeasuredWidth() = measuredWidth

    /**
     * Reads the spacing and word height from the FillLayout styleable, keeping the current value
     * for any attribute that is not set. The word height therefore stays WRAP_CONTENT unless
     * given, and addWords later passes it as each child's height.
     */
    fun applyAttributes(attrs: AttributeSet) {
        val a = layout.context.obtainStyledAttributes(attrs, CourseResources.Styleable.FillLayout)
        try {
            horizontalSpacing = a.getDimensionPixelSize(
                CourseResources.Styleable.FillLayout_fl_horizonal_spacing,
                horizontalSpacing
            )
            verticalSpacing = a.getDimensionPixelSize(
                CourseResources.Styleable.FillLayout_fl_vertical_spacing,
                verticalSpacing
            )
            wordViewHeight = a.getDimensionPixelSize(
                CourseResources.Styleable.FillLayout_fl_wordview_height,
                wordViewHeight
            )
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle()
        }

        // Lets children draw into the layout's padding area.
        layout.clipToPadding = false
    }

    fun setHorizontalSpacing(horizontalSpacing: Int) {
        this.horizontalSpacing = horizontalSpacing
    }

    fun setVerticalSpace(verticalSpacing: Int) {
        this.verticalSpacing = verticalSpacing
    }

    fun addDebugWords() {
        // Only in the layout editor preview, adds one sample word of each factory type so the
        // layout can be seen without data.
        if (layout.isInEditMode) {
            val factory = FillWordView.FACTORY
            layout.addView(factory.create(layout.context, factory.textType, "text"))
            layout.addView(factory.create(layout.context, factory.emptyType, "empty"))
            layout.addView(factory.create(layout.context, factory.defaultType, "option"))
            layout.addView(factory.create(layout.context, factory.highlightType, "right"))
            layout.addView(factory.create(layout.context, factory.wrongType, "wrong"))
            layout.addView(factory.create(layout.context, factory.emptyType, "empty"))
        }
    }

    fun addWords(words: List<FillWordView>) {
        for (word in words) {
            // Every word gets WRAP_CONTENT width and the configured wordViewHeight, which
            // onMeasure reads back from the child's layout params.
            layout.addView(word, wordViewWidth, wordViewHeight)
        }
    }

    /**
     * onMeasure casts every child to FillWordView, so any other child would fail there; this check
     * rejects it earlier with IllegalArgumentException.
     */
    fun checkChildType(child: View) {
        if (child !is FillWordView) {
            throw IllegalArgumentException("Only accept FillWordView")
        }
    }

    fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Cleared so each pass records line heights afresh; layoutChildren reads this list.
        maxHeightForEachLineList.clear()
        val childCount = layout.childCount
        var bodyHeight = layout.paddingTop + layout.paddingBottom
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        var lineWidth = layout.paddingLeft + layout.paddingRight
        var lineNum = 0
        var maxHeightForEachLine = 0
        var firstInLine = true
        for (i in 0 until childCount) {
            val word = layout.getChildAt(i) as FillWordView
            // Gone children take no space and are skipped in both passes, so measure and layout
            // wrap the same words.
            if (word.visibility == View.GONE) {
                continue
            }
            // Children must carry MarginLayoutParams; padding and margins are taken out of the
            // space offered to each word.
            val lp = word.layoutParams as ViewGroup.MarginLayoutParams
            val childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(
                widthMeasureSpec, layout.paddingLeft + layout.paddingRight + lp.leftMargin
                        + lp.rightMargin, lp.width
            )
            val childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(
                heightMeasureSpec, layout.paddingTop + layout.paddingBottom
                        + lp.topMargin + lp.bottomMargin, lp.height
            )

            word.measure(childWidthMeasureSpec, childHeightMeasureSpec)
            var childWidth = word.measuredWidth
            // Spacing goes before every word except the first on a line.
            if (!firstInLine) {
                childWidth += horizontalSpacing
            }
            lineWidth += childWidth
            // Example with width 300, no padding, spacing 20 and three words each 100 wide: line
            // width goes 100, then 220, then 340 > 300, so the third word starts line two. The
            // finished line's height plus verticalSpacing is then added to the body height.
            if (lineWidth > widthSize) {
                bodyHeight += verticalSpacing + maxHeightForEachLine
                maxHeightForEachLineList.add(maxHeightForEachLine)
                lineNum = i + 1 - 1
                // The new line starts with the wrapped word itself, with no spacing before it.
                lineWidth = layout.paddingLeft + layout.paddingRight + word.measuredWidth
                maxHeightForEachLine = 0
            }
            if (maxHeightForEachLine < word.measuredHeight) {
                maxHeightForEachLine = word.measuredHeight
            }
            firstInLine = false
        }
        // With no children nothing is added, so the list stays empty and layoutChildren does
        // nothing. Otherwise the last line's height is added, with no spacing after it.
        if (lineNum < childCount) {
            bodyHeight += maxHeightForEachLine
            maxHeightForEachLineList.add(maxHeightForEachLine)
        }

        // The width is always the spec's size, whatever its mode. The height is the sum of the
        // line heights, the spacing between lines and the vertical padding.
        setMeasuredDimension(widthSize, bodyHeight)
    }

    private fun setMeasuredDimension(widthSize: Int, bodyHeight: Int) {
        measuredWidth = widthSize
        measuredHeight = bodyHeight
    }

    /**
     * Depends on the latest onMeasure: parentRight uses the stored measuredWidth, and line heights
     * come from maxHeightForEachLineList.
     */
    fun layoutChildren() {
        val childCount = layout.childCount
        var lineWidth: Int
        var lineHeight: Int
        val paddingLeft = layout.paddingLeft
        val paddingRight = layout.paddingRight
        val paddingTop = layout.paddingTop
        val paddingBottom = layout.paddingBottom
        var curL: Int
        var curT: Int
        var curR: Int
        var curB: Int
        val parentRight = measuredWidth - paddingRight

        if (maxHeightForEachLineList.size <= 0) {
            return
        }
        lineHeight = maxHeightForEachLineList[0]
        var lineNum = 0
        var firstInLine = true
        lineNum++
        lineWidth = paddingLeft
        var currentParentTop = paddingTop
        for (i in 0 until childCount) {
            val word = layout.getChildAt(i)
            if (word.visibility == View.GONE) {
                continue
            }
            val wordWidth = word.measuredWidth
            val wordHeight = word.measuredHeight
            curL = lineWidth
            if (!firstInLine) {
                curL += horizontalSpacing
            }
            curR = curL + wordWidth
            // Uses the same wrap rule as onMeasure: checking the right edge against width minus
            // right padding matches measure's running total, which includes both paddings.
            if (curR > parentRight) {
                currentParentTop += lineHeight + verticalSpacing
                // If more lines appear than were recorded, the previous line height is reused.
                lineHeight = if (lineNum >= maxHeightForEachLineList.size) {
                    lineHeight
                } else {
                    maxHeightForEachLineList[lineNum]
                }
                lineNum++
                curL = paddingLeft
                curR = curL + wordWidth
            }
            // the next word on this line starts after the current one
            lineWidth = curR
            // Centres the word in its line, so a 40 px word in a 60 px line sits 10 px below the
            // line's top.
            curT = currentParentTop + lineHeight / 2 - wordHeight / 2
            curB = curT + wordHeight
            word.layout(curL, curT, curR, curB)
            if (firstInLine) {
                firstInLine = false
            }
        }
    }
}
