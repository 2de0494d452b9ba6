/*
 * A RelativeLayout whose child, chosen by the drag_view_id attribute, can be dragged up and down
 * like a bottom sheet. Styled attributes give a minimum visible height and maximum and default
 * height fractions. After inflation, the child's top margin is set so the default fraction of the
 * screen height shows. Touches go through a ViewDragHelper whose callback captures only that
 * child, blocks horizontal movement, clamps vertical movement and adds each vertical step to the
 * top margin, so the position persists through relayout.
 */
package com.liulishuo.lingodarwin.session.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.core.math.MathUtils
import androidx.customview.widget.ViewDragHelper
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.session.R

class HoverDragLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val dragViewId: Int
    private var minHeight: Int
    private var dragViewHeight = 0
    private var maxHeightPercent: Float = 1f
    private var defaultHeightPercent: Float = 0.4f

    private lateinit var dragView: View

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HoverDragLayout)
        dragViewId = typedArray.getResourceId(R.styleable.HoverDragLayout_drag_view_id, 0)
        minHeight = typedArray.getDimensionPixelSize(R.styleable.HoverDragLayout_drag_view_min_height, 0)
        // With base and pbase 1, a value such as "50%" reads as 0.5; missing attributes give 1 and
        // 0.4.
        maxHeightPercent = typedArray.getFraction(
            R.styleable.HoverDragLayout_drag_view_max_height_percent, 1, 1, 1F
        )
        defaultHeightPercent = typedArray.getFraction(
            R.styleable.HoverDragLayout_drag_view_default_height_percent, 1, 1, 0.4F
        )
        typedArray.recycle()
    }

    /**
     * Built lazily at first touch, when dragCallback and dragView already exist, which avoids
     * depending on the order fields are initialised.
     */
    private val dragHelper by lazy { ViewDragHelper.create(this, 1f, dragCallback) }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        dragViewHeight = dragView.measuredHeight
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean =
        dragHelper.shouldInterceptTouchEvent(event)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        // Returning true keeps the rest of the gesture coming to this layout, so the helper sees
        // the moves and the release.
        return true
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        dragView = findViewById(dragViewId)
        (dragView.layoutParams as LayoutParams).apply {
            // Example: a screen height of 2000 with default 0.4 gives topMargin 1200, leaving 800
            // px of the child visible.
            topMargin = (DensityUtil.getScreenHeight(context) * (1 - defaultHeightPercent)).toInt()
            dragView.layoutParams = this
        }
    }

    /**
     * ViewDragHelper Callback, 主要逻辑在此
     */
    private val dragCallback by lazy {
        object : ViewDragHelper.Callback() {
            override fun tryCaptureView(child: View, pointerId: Int): Boolean = child == dragView

            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int =
                child.left

            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int =
                MathUtils.clamp(top, (measuredHeight * (1 - maxHeightPercent)).toInt(), measuredHeight - minHeight)

            override fun getViewVerticalDragRange(child: View): Int =
                (measuredHeight * maxHeightPercent - minHeight).toInt()

            override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
                (dragView.layoutParams as LayoutParams).apply {
                    // The helper's dy is folded into the margin, so the next layout pass keeps the
                    // child where the finger left it.
                    topMargin += dy
                    dragView.layoutParams = this
                }
            }
        }
    }
}
