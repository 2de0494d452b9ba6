/*
 * Shows a tip bubble in a PopupWindow next to an anchor view, with a small triangle pointing at
 * it. show inflates the bubble layout, picks and aligns the up or down triangle, and measures the
 * bubble. It then turns the anchor's screen position into the bubble's top-left corner so that the
 * triangle's centre sits over the anchor's horizontal centre. The window is returned to the
 * caller, who hands it back to dismiss, and dp sizes become pixels through toPxInt using the
 * system display density.
 */
package com.liulishuo.ui.widget

import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.liulishuo.lingodarwin.ui.LingoDarwinResources

object PopView {

    /**
     * Vertical gap in pixels between anchor and bubble; these constants are computed once, when
     * the object is first used.
     */
    private val TRIANGLE_OFFSET = 6.toPxInt()
    private val PADDING_LEFT = 10.toPxInt()
    private val PADDING_RIGHT = 10.toPxInt()
    private val PADDING_TOP = 5.toPxInt()
    private val PADDING_BOTTOM = 5.toPxInt()

    enum class Direction {
        UP,
        DOWN
    }

    enum class TriAngleGravity {
        RIGHT,
        CENTER,
        LEFT
    }

    /**
     * 展示弹出框
     */
    @JvmStatic
    fun show(
            anchor: View?,
            tips: String,
            direction: Direction = Direction.UP,
            triAngleGravity: TriAngleGravity = TriAngleGravity.CENTER,
            marginRight: Int = 0,
            padding: IntArray? = null
    ): PopupWindow? {
        // With no anchor nothing is shown and the caller receives null.
        if (anchor == null) {
            return null
        }
        val context = anchor.context
        val view = LayoutInflater.from(context).inflate(
                LingoDarwinResources.LayoutRes2.pop_view, null, false
        )
        val textView = view.findViewById<TextView>(LingoDarwinResources.IdRes2.text)
        textView.text = tips
        // A non-null padding array is read as left, top, right, bottom and must hold at least four
        // values; without it the default dp paddings apply.
        textView.setPadding(
                padding?.get(0) ?: PADDING_LEFT,
                padding?.get(1) ?: PADDING_TOP,
                padding?.get(2) ?: PADDING_RIGHT,
                padding?.get(3) ?: PADDING_BOTTOM
        )
        val triDownView = view.findViewById<View>(LingoDarwinResources.IdRes2.tvTriangleDown)
        val triUpView = view.findViewById<View>(LingoDarwinResources.IdRes2.tvTriangleUp)

        // The triangle is 16dp by 8dp; its width is reused below to find its centre.
        val layoutParams = FrameLayout.LayoutParams(16.toPxInt(), 8.toPxInt())
        val triView: View = when (direction) {
            Direction.UP -> triUpView
            Direction.DOWN -> triDownView
        }
        // Only the triangle for the chosen direction is made visible; the other keeps the
        // visibility set in the layout.
        triView.visibility = View.VISIBLE
        when (triAngleGravity) {
            // For LEFT, marginRight becomes the triangle's left margin; for DOWN, BOTTOM gravity
            // puts the triangle at the lower edge, facing an anchor below the bubble.
            TriAngleGravity.LEFT -> {
                layoutParams.setMargins(marginRight, 0, 0, 0)
                layoutParams.gravity = if (direction == Direction.DOWN)
                    Gravity.BOTTOM or Gravity.LEFT else
                    Gravity.LEFT
            }
            TriAngleGravity.CENTER -> {
                layoutParams.setMargins(0, 0, 0, 0)
                layoutParams.gravity = if (direction == Direction.DOWN)
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL else
                    Gravity.CENTER_HORIZONTAL
            }
            TriAngleGravity.RIGHT -> {
                layoutParams.setMargins(0, 0, marginRight, 0)
                layoutParams.gravity = if (direction == Direction.DOWN)
                    Gravity.BOTTOM or Gravity.RIGHT else
                    Gravity.RIGHT
            }
        }
        triView.layoutParams = layoutParams

        // Measures the bubble unconstrained so its width and height are known before the window
        // exists.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val screenLocation = getScreenLocation(anchor)
        val viewWidth = view.measuredWidth
        val viewHeight = view.measuredHeight
        when (triAngleGravity) {
            TriAngleGravity.LEFT -> {
                // Moves the bubble so the triangle's centre, marginRight plus half its width in
                // from the left edge, meets the anchor's centre; e.g. an anchor at x 100 that is
                // 200px wide, a 32px triangle and marginRight 20 give x = 100 + 100 - 36 = 164,
                // and 164 + 36 = 200.
                val offset = layoutParams.width / 2 + marginRight
                screenLocation[0] = screenLocation[0] + anchor.width / 2 - offset
            }
            TriAngleGravity.CENTER -> {
                screenLocation[0] = screenLocation[0] - viewWidth / 2 + anchor.width / 2
            }
            TriAngleGravity.RIGHT -> {
                val offset = layoutParams.width / 2
                // Mirror of LEFT: the triangle's centre lies marginRight plus half its width in
                // from the right edge, so the right edge ends that far past the anchor's centre.
                screenLocation[0] =
                        screenLocation[0] + anchor.width / 2 + marginRight + offset - viewWidth
            }
        }
        when (direction) {
            // DOWN puts the bubble above the anchor with its triangle pointing down, and UP puts
            // it below the anchor's bottom edge; both leave a TRIANGLE_OFFSET gap.
            Direction.DOWN -> screenLocation[1] = screenLocation[1] - viewHeight - TRIANGLE_OFFSET
            Direction.UP -> screenLocation[1] = screenLocation[1] + anchor.height + TRIANGLE_OFFSET
        }

        val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // 设置 PopupWindow 的背景才能被关闭
        popupWindow.setBackgroundDrawable(ColorDrawable())
        // Not focusable, so the window beneath keeps input focus.
        popupWindow.isFocusable = false
        // NO_GRAVITY makes the offsets absolute screen coordinates, matching getLocationOnScreen.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, screenLocation[0], screenLocation[1])
        return popupWindow
    }

    // 获取一个view的位置
    private fun getScreenLocation(view: View): IntArray {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location
    }

    /**
     * 隐藏PopView。
     */
    @JvmStatic
    fun dismiss(popView: PopupWindow?) {
        if (popView == null) {
            return
        }
        // A window that is not showing is left alone, and any exception thrown by dismiss is
        // ignored.
        if (popView.isShowing) {
            try {
                popView.dismiss()
            } catch (t: Exception) {
            }
        }
    }


    /**
     * Uses the system resources rather than a view's context, and is read again on every access.
     */
    private val density: Float
        get() = Resources.getSystem().displayMetrics.density

    /**
     * dp 转 px
     */
    fun Number.toPxInt(): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 6dp at density 2.625
        // gives 15.75 + 0.5 = 16.25, so 16.
        return (this.toFloat() * density + 0.5f).toInt()
    }


}
