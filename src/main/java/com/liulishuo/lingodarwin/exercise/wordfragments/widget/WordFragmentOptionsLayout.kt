/*
 * Lays out word-fragment option views in centered, wrapping rows and animates them into a new
 * random order. Setting options shuffles the strings and rebuilds one WordFragmentOptionView per
 * string, so click callbacks have to be attached afterwards through setOnClickListener.
 * arrangeChildren holds the row-breaking rules and is shared by onLayout, which places the real
 * children, and by getNewPosition, which only records target rectangles for a reordered list. The
 * remaining methods apply enabled or valid state across all option children.
 */
package com.liulishuo.lingodarwin.exercise.wordfragments.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.liulishuo.lingodarwin.exercise.base.ui.FlowLayout
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator2
import kotlin.math.max

class WordFragmentOptionsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FlowLayout(context, attrs, defStyle) {

    var options = listOf<String>()
        set(value) {
            // The field stores the shuffled list, so reading options gives the display order
            // rather than the order assigned.
            val list = value.shuffled()
            this.removeAllViews()
            list.forEach {
                this.addView(WordFragmentOptionView.Factory.create(this.context, it))
            }
            field = list
        }

    /**
     * Reaches only the children that exist now; views built by a later options assignment get no
     * callback.
     */
    fun setOnClickListener(onClickListener: WordFragmentOptionCallback) {
        for (i in 0 until this.childCount) {
            (this.getChildAt(i) as? WordFragmentOptionView)?.setOnClickListener(
                onClickListener
            )
        }
    }

    fun shuffleWithAnimation(callback: () -> Unit) {
        // 获取所有控件
        val old = mutableListOf<WordFragmentOptionView>()
        val oldTexts = mutableListOf<CharSequence>()
        for (i in 0 until this.childCount) {
            val child = this.getChildAt(i) as? WordFragmentOptionView
            if (null != child) {
                old.add(child)
                oldTexts.add(child.text)
            }
        }

        // 打乱后应该在的位置
        val new = old.apply { shuffle() }
        // Only computes rectangles for the shuffled order and does not lay out any child; the
        // views reach these spots through the spring animations.
        val newTargets = getNewPosition(new)

        // 开始移动
        var remaining = newTargets.size
        newTargets.forEachIndexed { idx, t ->
            SpringAnimator2
                .create(AnimHelper.getSpringSystem())
                .setTarget(t.left.toFloat(), t.top.toFloat())
                .setTargets(new[idx])
                .setEndAction {
                    remaining--
                    if (remaining == 0) {
                        callback()
                    }
                }
                .setSpringConfig(500, 45, 0.0)
                .animateIn()
        }
    }

    fun markAllValid(callback: (() -> Unit)? = null) {
        (0 until this.childCount).forEach {
            (this.getChildAt(it) as? WordFragmentOptionView)
                .apply {
                    this?.markValid(callback)
                }
        }
    }


    fun setChildrenEnabled(enabled: Boolean) {
        (0 until this.childCount).forEach {
            (this.getChildAt(it) as? WordFragmentOptionView)
                .apply {
                    this?.isEnabled = enabled
                }
        }
    }

    /** Marks every still-valid option invalid; only the first one gets the callback. */
    fun markInvalidOnce(callback: () -> Unit) {
        var isCallbackTriggered = false
        (0 until this.childCount).forEach {
            (this.getChildAt(it) as? WordFragmentOptionView)
                .apply {
                    // Already invalid children are skipped, and if no child is valid, the callback
                    // never runs.
                    if (this != null && this.isValid()) {
                        if (isCallbackTriggered) {
                            this.markInvalid(null)
                        } else {
                            isCallbackTriggered = true
                            this.markInvalid(callback)
                        }
                    }
                }
        }
    }

    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        // Each child is placed at its measured size, with the left and top edges chosen by
        // arrangeChildren.
        arrangeChildren(
            { this.getChildAt(it) },
            { index, left, top ->
                val child = this.getChildAt(index)
                this.getChildAt(index)
                    .layout(
                        left,
                        top,
                        left + child.measuredWidth,
                        top + child.measuredHeight
                    )
            }
        )
    }

    /** Breaks the children into rows that fit the width and reports each child's position to [place]. */
    private fun arrangeChildren(
        getChild: (Int) -> View,
        place: (index: Int, left: Int, top: Int) -> Unit
    ) {
        // Width available for a row. A child starts a new row when the running width plus spacing
        // and its own would exceed this.
        val maxRoomX = this.measuredWidth - this.paddingLeft - this.paddingRight

        var lineHeight = 0
        var lineWidth = 0
        var lineTop = 0
        var lineStart = 0

        for (i in 0 until this.childCount) {
            val child = getChild(i)
            if (child.visibility == View.GONE) {
                continue
            }

            val childWidth = child.measuredWidth
            // Spacing goes only between children, never before the first one in a row. Example:
            // with room 960, spacing 10 and widths 400, 400 and 300, the row grows to 400, then
            // 810. Then 810 + 10 + 300 = 1120 exceeds 960, so children 0 and 1 form the first row
            // and child 2 starts the next.
            val spacing = if (lineWidth != 0) this.horizontalSpace else 0
            if (lineWidth + spacing + childWidth > maxRoomX) {
                this.layoutRow(lineStart, i, lineWidth, lineTop, getChild, place)
                // The next row's top is this row's tallest child plus verticalSpace.
                lineTop += this.verticalSpace + lineHeight
                lineStart = i
                lineWidth = 0
                lineHeight = 0
            }

            lineHeight = max(lineHeight, child.measuredHeight)
            if (lineWidth != 0) {
                lineWidth += this.horizontalSpace
            }
            lineWidth += childWidth
        }

        // Flushes the last row, which the loop itself never closes.
        if (lineWidth > 0) {
            this.layoutRow(lineStart, this.childCount, lineWidth, lineTop, getChild, place)
        }
    }

    /** Places the children in [start, end) as one horizontally centered row. */
    private fun layoutRow(
        start: Int,
        end: Int,
        rowWidth: Int,
        top: Int,
        getChild: (Int) -> View,
        place: (index: Int, left: Int, top: Int) -> Unit
    ) {
        // Centers the row in the padded width. Example: measuredWidth 1000, padding 20 on each
        // side and rowWidth 600 give left = 20 + (1000 - 600 - 40) / 2 = 200.
        var left = this.paddingLeft + (
                this.measuredWidth - rowWidth - this.paddingLeft - this.paddingRight
                ) / 2

        for (index in start until end) {
            place(index, left, top)
            left += getChild(index).measuredWidth + this.horizontalSpace
        }
    }

    private fun getNewPosition(childViews: List<View>): List<Rect> {
        val targetPositions = MutableList(childViews.size) { Rect() }

        arrangeChildren(
            { childViews[it] },
            { index, left, top ->
                childViews[index].apply {
                    // The target is stored at the list position index, so the targets line up with
                    // the shuffled list that shuffleWithAnimation animates.
                    targetPositions[index] = Rect(left, top, left + this.measuredWidth, top + this.measuredHeight)
                }
            }
        )
        return targetPositions
    }
}
