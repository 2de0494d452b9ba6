/*
 * Lets the user drag the layout inside its parent by moving its x and y, and treats a touch that
 * never passes a 10px threshold as a click. A down event records the raw touch point and the
 * current position. Move events start a drag once either axis passes the threshold, then clamp the
 * new position to bounds. An up event either performs a click or ends the drag. Bounds come from
 * the parent's edges, narrowed by optional anchor views, and are recomputed only after an anchor
 * changes.
 */
package com.liulishuo.engzo.bell.business.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.max
import kotlin.math.min

/**
 * 这个View不会额外拦截事件
 * 所以XML里面如果放按钮等需要点击的View，它的所有子视图都需要有 `android:clickable="false"` 属性
 */
class SuspensionLayout : FrameLayout {

    companion object {
        /**
         * The raw-pixel distance on either axis that a move must exceed before dragging starts.
         */
        private const val DRAG_THRESHOLD = 10f

        /**
         * The HORIZONTAL values apply to left and right anchors and the VERTICAL values to top and
         * bottom; any other value leaves that bound at the parent's edge.
         */
        private const val HORIZONTAL_LEFT = 0
        private const val HORIZONTAL_CENTER = 1
        private const val VERTICAL_TOP = 2
        private const val VERTICAL_BOTTOM = 3
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int,
                defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    private var touchDownRawX = 0F
    private var touchDownRawY = 0F
    private var dragging = false
    private var minX = 0F
    private var maxX = 0F
    private var minY = 0F
    private var maxY = 0F
    private var startX = 0F
    private var startY = 0F
    private var leftAnchor: Pair<View, Int>? = null
    private var rightAnchor: Pair<View, Int>? = null
    private var topAnchor: Pair<View, Int>? = null
    private var bottomAnchor: Pair<View, Int>? = null
    /**
     * Starts true so the first drag computes bounds, and is reset after each computation.
     */
    private var boundsDirty = true

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // 只拦截 `MOVE` 事件，即当前正在拖动
        return ev?.action == MotionEvent.ACTION_MOVE && dragging
    }

    fun setTopAnchor(anchor: View?, anchorStrategy: Int?): SuspensionLayout {
        topAnchor = anchor?.let {
            // requireNotNull throws IllegalArgumentException when an anchor is given without a
            // strategy; a null anchor clears it.
            it to requireNotNull(anchorStrategy)
        }
        boundsDirty = true
        return this
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // 直接返回，不执行任何事件分发也不调用View的事件
        if (!isEnabled) {
            return false
        }

        return when (event?.action) {
            MotionEvent.ACTION_DOWN -> onTouchDown(event)
            MotionEvent.ACTION_MOVE -> onTouchMove(event)
            MotionEvent.ACTION_UP -> {
                onTouchUp()
                // 返回false，不额外拦截事件
                false
            }
            MotionEvent.ACTION_CANCEL -> {
                onTouchCancel()
                // 返回false，不额外拦截事件
                false
            }
            else -> false
        }
    }

    private fun onTouchDown(event: MotionEvent): Boolean {
        touchDownRawX = event.rawX
        touchDownRawY = event.rawY
        startX = x
        startY = y
        // Returning true keeps this view receiving the rest of the gesture.
        isPressed = true
        return true
    }

    private fun onTouchMove(event: MotionEvent): Boolean {
        val dx = event.rawX - touchDownRawX
        val dy = event.rawY - touchDownRawY

        if (!dragging) {
            if (Math.abs(dx) > DRAG_THRESHOLD || Math.abs(dy) > DRAG_THRESHOLD) {
                dragging = true
            }
            else {
                // Below the threshold, the move is not consumed and the position stays unchanged.
                return false
            }
        }

        updateBounds()

        // For example, startX 100, dx 50, minX 0 and maxX 120 give 120.
        val targetX = Math.min(Math.max(startX + dx, minX), maxX)
        val targetY = Math.min(Math.max(startY + dy, minY), maxY)

        x = targetX
        y = targetY

        return true
    }

    private fun updateBounds() {
        if (!boundsDirty) {
            return
        }

        val parent = parent as ViewGroup
        minX = parent.x
        leftAnchor?.let { (anchor, strategy) ->
            when (strategy) {
                HORIZONTAL_LEFT -> {
                    minX = max(minX, anchor.x)
                }
                HORIZONTAL_CENTER -> {
                    minX = max(anchor.x + anchor.width, minX)
                }
            }

            // An anchor whose limit already lies beyond the view's current position is dropped for
            // good and the bound falls back to the parent's edge: an anchor limit of 200 with x at
            // 150 resets minX to parent.x.
            if (minX > x) {
                minX = parent.x
                leftAnchor = null
            }
        }

        // The largest x keeps the view's right edge at the parent's right edge.
        maxX = parent.x + parent.width - width
        rightAnchor?.let { (anchor, strategy) ->
            when (strategy) {
                HORIZONTAL_LEFT -> {
                    maxX = min(maxX, anchor.x)
                }
                HORIZONTAL_CENTER -> {
                    maxX = min(maxX, anchor.x + anchor.width - width)
                }
            }

            if (maxX < x) {
                maxX = parent.x + parent.width - width
                rightAnchor = null
            }
        }

        minY = parent.y
        topAnchor?.let { (anchor, strategy) ->
            when (strategy) {
                VERTICAL_TOP -> {
                    minY = max(anchor.y, minY)
                }
                VERTICAL_BOTTOM -> {
                    minY = max(anchor.y + anchor.height, minY)
                }
            }

            if (minY > y) {
                minY = parent.y
                topAnchor = null
            }
        }

        maxY = parent.y + parent.height - height
        bottomAnchor?.let { (anchor, strategy) ->
            when (strategy) {
                VERTICAL_TOP -> {
                    // With VERTICAL_TOP, the view's bottom stops at the anchor's top; with
                    // VERTICAL_BOTTOM, it stops at the anchor's bottom.
                    maxY = min(anchor.y - height, maxY)
                }
                VERTICAL_BOTTOM -> {
                    maxY = min(anchor.y + anchor.height - height, maxY)
                }
            }

            if (maxY < y) {
                maxY = parent.y + parent.height - height
                bottomAnchor = null
            }
        }

        boundsDirty = false
    }

    private fun onTouchUp() {
        if (!dragging) {
            // Only a touch that never passed the threshold counts as a click.
            performClick()
        }
        isPressed = false
        dragging = false
    }

    private fun onTouchCancel() {
        isPressed = false
        dragging = false
    }
}
