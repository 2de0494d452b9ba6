/*
 * Lays out inflated option views in a grid filled row by row, with a column count and horizontal
 * and vertical gaps read from XML attributes. populate inflates one child per option and wires a
 * click listener that lets the caller's callback decide the new selected state. onMeasure then
 * gives every child the same exact width and sums the row heights, and onLayout places each child
 * by its index using those measured sizes. setGaps and setColumns change the shared grid settings
 * and request a new layout, while clearSelection resets selection without calling the callback.
 */
package com.liulishuo.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.liulishuo.lingodarwin.ui.LingoDarwinResources
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.children
import com.liulishuo.thanos.user.behavior.BehaviorTracker

/**
 * 按行进行填充的选项
 */
class OptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ViewGroup(context, attrs, defStyleAttr) {

    @LayoutRes
    private val childLayoutRes: Int

    private var columns: Int

    private var gapVertical: Int

    private var gapHorizontal: Int

    init {
        val ta = context.obtainStyledAttributes(attrs, LingoDarwinResources.styleable.OptionsView)

        // Falls back to the platform one-line list item layout when ov_child is not given.
        childLayoutRes = ta.getResourceId(LingoDarwinResources.styleable.OptionsView_ov_child, android.R.layout.simple_list_item_1)
        columns = ta.getInteger(LingoDarwinResources.styleable.OptionsView_ov_columns, 3)

        gapVertical = ta.getDimensionPixelSize(LingoDarwinResources.styleable.OptionsView_ov_gap_v, DensityUtil.dp2px(context, 10f))
        gapHorizontal = ta.getDimensionPixelSize(LingoDarwinResources.styleable.OptionsView_ov_gap_h, DensityUtil.dp2px(context, 10f))

        val debugCount = ta.getInteger(LingoDarwinResources.styleable.OptionsView_ov_debug_count, 10)

        ta.recycle()

        // The range 0..debugCount is inclusive, so the default of 10 previews 11 items; the
        // callback returns the requested state, so taps simply toggle.
        if (isInEditMode) {
            // 预览模式
            populate((0..debugCount).toList(), { view: View, value: Int ->
                (view as? TextView)?.text = value.toString()
            }, { _: Int, position: Boolean ->
                position // 点击后允许变更选中状态
            })
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val cellWidth = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        var cellHeight = paddingTop + paddingBottom

        // Counts the gaps between rows by integer division, e.g. 7 children in 3 columns give 6 /
        // 3 = 2 gaps for 3 rows.
        cellHeight += gapVertical * ((childCount - 1) / columns)
        var indexOfColumn = 0

        // Each child gets an exact width that splits the inner width after the gaps, e.g. 320px
        // wide, no padding, a 30px gap and 3 columns give (320 - 60) / 3 = 86px, and an
        // unspecified height so it picks its own.
        children.forEach { child ->
            // 计算每个 Child 战略的宽度和高度
            child.measure(
                    View.MeasureSpec.makeMeasureSpec(
                            (cellWidth - paddingLeft - paddingRight - gapHorizontal * (columns - 1)) / columns,
                            View.MeasureSpec.EXACTLY
                    ),
                    View.MeasureSpec.makeMeasureSpec(0, 0)
            )

            // Only the first child of each row adds its height, so a row is as tall as its first
            // item.
            if (indexOfColumn % columns == 0) {
                // 换行
                cellHeight += child.measuredHeight
            }
            indexOfColumn++
        }

        setMeasuredDimension(cellWidth, cellHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var i = 0
        // The column is i % columns and the row is i / columns, each step being the child's own
        // size plus the gap; e.g. i = 4 with 3 columns lands in column 1 of row 1, so all children
        // are expected to share one size.
        children.forEach { child ->
            val childLeft = paddingLeft + (i % columns) * child.measuredWidth + (i % columns) * gapHorizontal
            val childRight = childLeft + child.measuredWidth
            val childTop = paddingTop + (i / columns) * child.measuredHeight + (i / columns) * gapVertical
            val chileBottom = childTop + child.measuredHeight
            child.layout(childLeft, childTop, childRight, chileBottom)
            i++
        }
    }

    /**
     * 填充子项
     * @param selectedPositions list of selected positions
     */
    fun <T> populate(options: List<T>,
                     onSetUpItem: (View, T) -> Unit,
                     beforeSelectChange: (T, Boolean) -> Boolean,
                     selectedPositions: List<Int>? = null) {
        // Existing children and their listeners are dropped, so each call rebuilds the whole list.
        removeAllViews()
        options.forEach { value ->
            // 添加子项，设置选中状态
            View.inflate(context, childLayoutRes, this)
            children.last().let {
                onSetUpItem(it, value)
                it.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The callback receives the toggled state and its return value becomes the
                        // actual state, so returning the current state vetoes the change.
                        it.isSelected = beforeSelectChange(value, !it.isSelected)
                        BehaviorTracker.reportClick(v)
                    }
                })
            }
        }
        if (selectedPositions != null) {
            // Out-of-range positions are skipped by getOrNull, and preselected items bypass
            // beforeSelectChange.
            selectedPositions.forEach { value ->
                children.toList().getOrNull(value)?.isSelected = true
            }
        }
    }

    fun setGaps(h: Int, v: Int) {
        gapHorizontal = h
        gapVertical = v
        // Gaps feed both measuring and layout, so a full layout pass is requested.
        requestLayout()
    }

    fun setColumns(columns: Int) {
        this.columns = columns
        requestLayout()
    }

    fun clearSelection() {
        children.forEach {
            it.isSelected = false
        }
    }
}
