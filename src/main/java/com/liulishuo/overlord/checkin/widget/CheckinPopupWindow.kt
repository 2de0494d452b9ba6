/*
 * A tooltip-style PopupWindow whose arrow points at a screen position. init inflates a
 * PopMessageLayout with the text, measures it and fixes the window size, which showAnchored then
 * uses to choose a horizontal position and an arrow offset. showAnchored keeps the arrow at
 * anchorX while keeping the body on screen where it can, and places the window above anchorY.
 */
package com.liulishuo.overlord.checkin.widget

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.center.util.toPx
import com.liulishuo.lingodarwin.center.util.toPxInt
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.lingodarwin.ui.util.PopupUtil
import com.liulishuo.overlord.checkin.R
import com.liulishuo.ui.widget.PopMessageLayout
import com.liulishuo.ui.widget.dimBehind
import kotlin.math.absoluteValue

@Suppress(
    "MagicNumber",
    "DEPRECATION",
    "WeakerAccess"
)
class CheckinPopupWindow @JvmOverloads constructor(
    private val context: Context,
    private val content: CharSequence,
    set: AttributeSet? = null,
    private var orientation: Int = 0,
    private val autoDismiss: Boolean = false
) : PopupWindow(context, set) {

    private lateinit var popArrowLayout: PopMessageLayout

    init {
        init(context)
    }

    private fun init(context: Context) {
        contentView =
            LayoutInflater.from(context).inflate(R.layout.ol_checkin_calendar_pop_window, null)
        popArrowLayout = contentView.findViewById(R.id.popup)
        popArrowLayout.orientation = orientation
        contentView.findViewById<TextView>(R.id.content).text = content
        contentView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Measuring against the screen size gives the sizes before showing; width and height below
        // copy them, and every placement uses them.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(DimensionUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(DimensionUtils.getScreenHeight(), View.MeasureSpec.AT_MOST)
        )
        setBackgroundDrawable(ContextCompat.getDrawable(context,
            R.color.transparent
        ))
        width = contentView.measuredWidth
        height = contentView.measuredHeight
        // Clipping is off so x may be negative, as in the first showAnchored branch.
        isClippingEnabled = false
        isFocusable = true
        isTouchable = false
        isOutsideTouchable = true
    }

    private fun setArrowOffset(offset: Int) {
        popArrowLayout.arrowOffset = offset
    }

    fun showAnchored(parent: View, anchorX: Int, anchorY: Int) {
        // left and right are where the edges would fall if the window were centred on anchorX.
        val left = anchorX - width / 2
        val right = anchorX + width / 2
        val minOffsetX = popArrowLayout.minSupportAnchorOffsetX
        // Example: anchorX 10px and minOffsetX 54px put the arrow 54px into the window at x = -44,
        // so it still lands at 10px.
        if (anchorX < minOffsetX) {
            this.setArrowOffset(minOffsetX)
            // 保护arrow不会挤到边缘的实现
            PopupUtil.showAtAnchor(
                this,
                parent,
                Gravity.NO_GRAVITY,
                anchorX - minOffsetX,
                calcYOffset(anchorY)
            )
        } else if (anchorX > DimensionUtils.getScreenWidth()  - minOffsetX) {
            // Example: screen 1080px, width 300px, minOffsetX 54px and anchorX 1050px give x =
            // 804, with the arrow 246px in, at 1050.
            setArrowOffset(width - minOffsetX)
            // 保护arrow不会挤到边缘的实现
            PopupUtil.showAtAnchor(
                this,
                parent,
                Gravity.NO_GRAVITY,
                anchorX - (width - minOffsetX),
                calcYOffset(anchorY)
            )
        } else if (left >= 0 && right <= getScreenWidth(context)) {
            // 刚好左右都在可视内
            setArrowOffset(width / 2)
            PopupUtil.showAtAnchor(
                this,
                parent,
                Gravity.NO_GRAVITY,
                anchorX - width / 2,
                calcYOffset(anchorY)
            )
        } else if (left < 0) {
            // 左边屏幕外侧，贴左边显示，arrow移到锚点位置
            setArrowOffset(width / 2 - (left).absoluteValue)
            // Pinned at x = 0, the offset equals anchorX: width 300px and anchorX 100px give left
            // -50 and offset 150 - 50 = 100.
            PopupUtil.showAtAnchor(
                this,
                parent,
                Gravity.NO_GRAVITY,
                0,
                calcYOffset(anchorY)
            )
        } else {
            // 右边屏幕外侧，贴右边显示，arrow移到锚点位置
            setArrowOffset(width / 2 +   (right - getScreenWidth(context)))
            // Example: screen 1080px, width 300px and anchorX 1000px give right 1150, offset 150 +
            // 70 = 220 and x = 780, so the arrow lands at 1000.
            PopupUtil.showAtAnchor(
                this,
                parent,
                Gravity.NO_GRAVITY,
                getScreenWidth(context) - width,
                calcYOffset(anchorY)
            )
        }
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        if (autoDismiss) {
            dimBehind()
        }
    }

    private fun calcYOffset(anchorY: Int): Int {
        // The y passed on is the window height plus 15dp above anchorY.
        return anchorY  - height -  (15f).toPxInt()
    }

    private fun getScreenWidth(context: Context): Int {
        // With no WindowManager or default display, size stays at 0,0 and 0 is returned.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        val display = wm?.defaultDisplay
        val size = Point()
        display?.run {
            display.getSize(size)
        }
        return size.x
    }
}
