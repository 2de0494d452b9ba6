/*
 * Measures and places FillWordView children of a ViewGroup in left-to-right rows that wrap.
 * onMeasure walks visible children, measures each, and adds spacing plus width to the line. A line
 * breaks on overflow or on a tag_wrap_line tag, and each line's tallest height goes into
 * lineMaxHeights. layoutChildren must follow onMeasure. It repeats the same wrap test and uses the
 * recorded heights to centre children vertically in their line. The host reads the size through
 * getMeasuredWidth and getMeasuredHeight.
 */
package com.liulishuo.lingodarwin.exercise.fill.layout

import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.fill.widget.FillWordView
import com.liulishuo.lingodarwin.ui.util.DimensionUtils

class FillLayoutHelper(private val layout: ViewGroup) {

    private var measuredWidth = 0
    private var measuredHeight = 0

    /**
     * Both spacings default to 10dp. XML or the setters can override them, and the setters request
     * no relayout, so new values apply only on the next measure and layout.
     */
    private var horizontalSpacing: Int = DimensionUtils.dp2px(layout.context, 10f)
    private var verticalSpacing: Int = DimensionUtils.dp2px(layout.context, 10f)

    /**
     * Applies only to views added later by addWords, so initAttributes must run first for
     * fl_wordview_height to apply.
     */
    private var wordViewHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    private val wordViewWidth = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Holds one height per line, written by onMeasure and read in order by layoutChildren.
     */
    private val lineMaxHeights = ArrayList<Int>()

    fun initAttributes(
        attrs: AttributeSet
    ) {
        val array = layout.context.obtainStyledAttributes(attrs, R.styleable.FillLayout)
        try {
            horizontalSpacing = array.getDimensionPixelSize(
                R.styleable.FillLayout_fl_horizonal_spacing, horizontalSpacing
            )

            verticalSpacing = array.getDimensionPixelSize(
                R.styleable.FillLayout_fl_vertical_spacing, verticalSpacing
            )

            wordViewHeight = array.getDimensionPixelSize(
                R.styleable.FillLayout_fl_wordview_height, wordViewHeight
            )
        } finally {
            // Recycling in finally returns the TypedArray even if an attribute read throws.
            array.recycle()
        }
    }

    fun setHorizontalSpace(horizontalSpacing: Int) {
        this.horizontalSpacing = horizontalSpacing
    }

    fun setVerticalSpace(verticalSpacing: Int) {
        this.verticalSpacing = verticalSpacing
    }

    fun addDebugViews() {
        // Adds sample views in the layout editor preview only; at runtime it adds nothing.
        if (layout.isInEditMode) {
            layout.addView(
                FillWordView.create(layout.context, 0, "text")
            )

            layout.addView(
                FillWordView.create(layout.context, 1, "empty")
            )

            layout.addView(
                FillWordView.create(
                    layout.context,
                    2,
                    "option"
                )
            )

            layout.addView(
                FillWordView.create(layout.context, 3, "right")
            )

            layout.addView(
                FillWordView.create(layout.context, 4, "wrong")
            )

            layout.addView(
                FillWordView.create(layout.context, 1, "empty")
            )
        }
    }

    fun addWords(
        words: List<FillWordView>
    ) {
        words.forEach { word ->
            layout.addView(word, wordViewWidth, wordViewHeight)
        }
    }

    /**
     * 检查[FillLayout]只能添加[FillWordView]
     */
    fun checkChildType(
        child: View
    ) {
        // onMeasure casts every child to FillWordView, so any other type would fail there.
        if (child !is FillWordView) {
            throw IllegalArgumentException("Only accept FillWordView")
        }
    }

    fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        // Cleared first because each pass appends one entry per line; stale entries would give
        // layoutChildren the wrong row heights.
        lineMaxHeights.clear()
        val count = layout.childCount
        var height = layout.paddingTop + layout.paddingBottom

        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val parentHeight = View.MeasureSpec.getSize(heightMeasureSpec)

        // Spacing comes before every child. With width 300, no padding, spacing 10 and three
        // children 100 wide, the count goes 110, 220, 330, so the third child wraps.
        var lineWidth = layout.paddingLeft + layout.paddingRight
        var startHeight = 0
        var startIndex = 0
        var endIndex = 0
        for (position in 0 until count) {
            val child = layout.getChildAt(position) as FillWordView

            if (child.visibility != View.GONE) {
                val params = child.layoutParams as ViewGroup.MarginLayoutParams

                // Measure the child.
                child.measure(
                    ViewGroup.getChildMeasureSpec(
                        widthMeasureSpec,
                        layout.paddingLeft + layout.paddingRight + params.leftMargin + params.rightMargin, params.width
                    ),
                    ViewGroup.getChildMeasureSpec(
                        heightMeasureSpec,
                        layout.paddingTop + layout.paddingBottom + params.topMargin + params.bottomMargin, params.height
                    )
                )

                val childWidth = child.measuredWidth

                lineWidth += horizontalSpacing + childWidth

                // A true tag forces a new line even if the child fits; a missing or non-Boolean
                // tag counts as false.
                val wrapLine: Boolean = (child.getTag(R.id.tag_wrap_line) as? Boolean) ?: false
                if (wrapLine || lineWidth > width) {
                    // Closes the line. If the first visible child wraps, a zero-height line is
                    // recorded, and layoutChildren steps over it the same way.
                    height = height + verticalSpacing + startHeight
                    lineMaxHeights.add(startHeight)
                    endIndex = position + 1 - 1

                    // The wrapping child opens the new line with its own width; startHeight is
                    // raised to its height just below.
                    lineWidth = horizontalSpacing + layout.paddingLeft + layout.paddingRight + child.measuredWidth
                    startIndex = endIndex
                    startHeight = 0
                }

                if (startHeight < child.measuredHeight) {
                    startHeight = child.measuredHeight
                }
            }
        }

        if (startIndex < count) {
            // The last open line is added here. Lines of 40 and 50 with spacing 10 and no padding
            // give 50, then 100, and the final extra spacing makes the measured height 110.
            height += startHeight
            lineMaxHeights.add(startHeight)
        }

        // Update our size.
        setMeasuredDimension(width, height + verticalSpacing)
    }

    fun getMeasuredWidth(): Int {
        return measuredWidth
    }

    fun getMeasuredHeight(): Int {
        return measuredHeight
    }

    private fun setMeasuredDimension(width: Int, height: Int) {
        measuredWidth = width
        measuredHeight = height
    }

    fun layoutChildren() {
        val count = layout.childCount
        val paddingLeft = layout.paddingLeft
        val right = layout.paddingRight

        var y = layout.paddingTop
        val bottom = layout.paddingBottom

        // Because x starts at paddingLeft, x > maxX matches onMeasure's lineWidth > width, so both
        // passes break lines at the same children.
        val maxX = getMeasuredWidth() - right
        // Returns early when onMeasure has not recorded any line yet.
        if (lineMaxHeights.size <= 0) {
            return
        }

        // Height of the current line, as computed in onMeasure.
        var rowIndex = 0
        var lineHeight = lineMaxHeights[rowIndex++]
        var x = paddingLeft

        for (position in 0 until count) {
            val child = layout.getChildAt(position)

            if (child.visibility != View.GONE) {
                val childw = child.measuredWidth
                val childh = child.measuredHeight
                x += 0

                var left = x + horizontalSpacing
                x = left + childw

                val wrapLine: Boolean = (child.getTag(R.id.tag_wrap_line) as? Boolean) ?: false
                if (wrapLine || x > maxX) {
                    y += verticalSpacing + lineHeight

                    // Keeps the previous height if more lines appear than onMeasure recorded.
                    if (rowIndex < lineMaxHeights.size) {
                        lineHeight = lineMaxHeights[rowIndex++]
                    }

                    left = paddingLeft + horizontalSpacing
                    x = left + childw
                }

                // Centres the child in its line with integer division: lineHeight 50, child 40 and
                // y 50 give top 55 and bottom 95.
                val top = lineHeight / 2 + y - childh / 2
                val bot = childh + top

                // Place the child.
                child.layout(left, top, x, bot)
            }
        }
    }
}
