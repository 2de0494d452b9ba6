/*
 * Scrolls a ScrollView vertically to a target over a chosen duration by driving ScrollView's own
 * OverScroller, which is obtained through reflection at construction. If the scroller cannot be
 * obtained, scrolling falls back to smoothScrollBy with its default duration.
 */
package com.liulishuo.lingodarwin.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.OverScroller
import android.widget.ScrollView
import com.liulishuo.lingodarwin.ui.UiLog

class SmoothScrollView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ScrollView(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    private var scroller: OverScroller? = null

    init {
        try {
            // ScrollView keeps its OverScroller private, so fetch it to control the duration
            var superClass: Class<out Any>? = javaClass
            // Walks up from the runtime class, so subclasses of this view still reach ScrollView's
            // field.
            do {
                superClass = superClass?.superclass
            } while (superClass?.name != "android.widget.ScrollView")
            val scrollerField = superClass!!.getDeclaredField("mScroller")
            scrollerField.isAccessible = true
            scroller = scrollerField.get(this) as? OverScroller
        } catch (e: Exception) {
            UiLog.error("SmoothScrollView", "scroller reflect failed", e)
        }
    }

    fun smoothScrollToPosition(targetX: Int, targetY: Int, duration: Int) {
        val dx = targetX - scrollX
        val dy = targetY - scrollY
        startSmoothScroll(dx, dy, duration)
    }

    private fun startSmoothScroll(dx: Int, dy: Int, duration: Int) {
        if (scroller == null) {
            smoothScrollBy(dx, dy)
            return
        }
        if (childCount == 0) {
            return
        }
        // Clamps the target to 0..maxY, where maxY is the child height minus the padded view
        // height, and starts only vertical movement. Example: a height of 500 and a child of 1200
        // give maxY 700; from scrollY 600 with dy 300, newDy is 700 - 600 = 100.
        val height = height - paddingBottom - paddingTop
        val bottom = getChildAt(0).height
        val maxY = Math.max(0, bottom - height)
        val scrollY = scrollY
        val newDy = Math.max(0, Math.min(maxY, scrollY + dy)) - scrollY
        scroller?.startScroll(scrollX, scrollY, 0, newDy, duration)
        // Schedules the frame in which ScrollView advances the scroller.
        postInvalidateOnAnimation()
    }
}
