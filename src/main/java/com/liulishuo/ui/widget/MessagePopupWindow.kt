/*
 * Shows a text message in an arrow bubble that floats above or below a given screen point. The
 * constructor inflates and measures the bubble so the popup's width and height match its natural
 * size, capped at the screen. showAtAnchor then picks above or below, keeps the bubble on screen
 * horizontally and moves the arrow so it still points at the anchor. The overridden showAtLocation
 * dims the background when dimBackground is set.
 */
package com.liulishuo.ui.widget

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.ui.R
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.lingodarwin.ui.util.PopupUtil

class MessagePopupWindow(
    private val context: Context,
    private val content: CharSequence,
    set: AttributeSet? = null,
    private var orientation: Int = 0,
    private val dimBackground: Boolean = false
) : PopupWindow(context, set) {

    /**
     * The bubble view that draws the arrow; it holds the current orientation and the arrow's
     * horizontal position, and reports the arrow's minimum distance from an edge.
     */
    private lateinit var popArrowLayout: PopMessageLayout

    lateinit var textView: TextView

    init {
        init(context)
    }

    private fun init(context: Context) {
        contentView = LayoutInflater.from(context)
            .inflate(R.layout.popup_window_word, null)
        popArrowLayout = contentView.findViewById(R.id.popup)
        popArrowLayout.setOrientation(orientation)
        textView = contentView.findViewById(R.id.content)
        textView.text = content
        contentView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Text must be set before this, since width and height below copy the measured size;
        // AT_MOST lets wrap_content shrink to the text but never exceed the screen.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(
                DimensionUtils.getScreenWidth(),
                View.MeasureSpec.AT_MOST
            ),
            View.MeasureSpec.makeMeasureSpec(
                DimensionUtils.getScreenHeight(),
                View.MeasureSpec.AT_MOST
            )
        )

        this.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent))
        this.width = contentView.measuredWidth
        this.height = contentView.measuredHeight
        // With clipping off the popup may be placed partly past the screen edge, which the edge
        // branches in showAtAnchor rely on.
        this.isClippingEnabled = false
        this.isFocusable = true
        this.isTouchable = false
        this.isOutsideTouchable = true
    }

    private fun setArrowOffset(offset: Int) {
        popArrowLayout.setAnchorOffsetX(offset)
    }

    fun showAtAnchor(parent: View, anchorX: Int, anchorY: Int, yOffset: Int = 0) {
        var yOffset = yOffset
        // Orientation 0 puts the bubble above the anchor (see calcPopupY); an anchor within 70dp
        // of the top flips it below for good, since the field keeps 1. The caller's yOffset
        // survives only on that flip and is otherwise zeroed.
        if (orientation == 0 && anchorY < DimensionUtils.dp2px(context, 70f)) {
            popArrowLayout.setOrientation(1)
            orientation = 1
        } else {
            yOffset = 0
        }
        // offset and right are the bubble's left and right edges if it were centred on anchorX.
        val offset = anchorX - this.width / 2
        val right = anchorX + this.width / 2
        val support = popArrowLayout.getMinSupportAnchorOffsetX()
        when {
            // Anchor nearer the left edge than the arrow can reach: the arrow sits at its minimum
            // and the popup starts off-screen, e.g. anchorX 10 and support 30 give x = -20 with
            // the arrow at screen x 10.
            anchorX < support -> {
                setArrowOffset(support)
                PopupUtil.showAtLocation(
                    this,
                    parent,
                    0,
                    anchorX - support,
                    calcPopupY(anchorY, yOffset)
                )
            }
            // Mirror of the left case: the arrow sits support pixels in from the right edge, so
            // its tip still lands on anchorX.
            anchorX > DimensionUtils.getScreenWidth() - support -> {
                setArrowOffset(width - support)
                PopupUtil.showAtLocation(
                    this,
                    parent,
                    0,
                    anchorX - (width - support),
                    calcPopupY(anchorY, yOffset)
                )
            }
            // A centred bubble would overflow: pin it to that screen edge and shift the arrow by
            // the overflow. With width 200 and anchorX 60, offset is -40, x is 0 and the arrow
            // sits at 60.
            offset < 0 || right > getScreenWidth(context) -> {
                if (offset < 0) {
                    setArrowOffset(
                        width / 2 - Math.abs(
                            offset
                        )
                    )
                    PopupUtil.showAtLocation(
                        this,
                        parent,
                        0,
                        0, calcPopupY(anchorY, yOffset)
                    )
                } else {
                    setArrowOffset(width / 2 + (right - getScreenWidth(context)))
                    PopupUtil.showAtLocation(
                        this,
                        parent,
                        0,
                        getScreenWidth(context) - width,
                        calcPopupY(anchorY, yOffset)
                    )
                }
            }
            else -> {
                // Fits on screen: centred on the anchor.
                PopupUtil.showAtLocation(
                    this,
                    parent,
                    0,
                    anchorX - this.width / 2,
                    calcPopupY(anchorY, yOffset)
                )
            }
        }
    }

    /**
     * Dimming runs after super because it edits the window's layout params, which exist only once
     * the popup is shown.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        if (dimBackground) {
            dimBehind()
        }
    }

    /**
     * With height 120, anchorY 500 and 15dp = 30px, orientation 0 gives y = 410, so the bubble's
     * bottom edge sits 30px below the anchor; orientation 1 starts 30px above it.
     */
    private fun calcPopupY(anchorY: Int, yOffset: Int): Int {
        return when (orientation) {
            1 -> anchorY + yOffset - DimensionUtils.dp2px(context, 15f)
            else -> anchorY - this.height + yOffset + DimensionUtils.dp2px(context, 15f)
        }
    }

    /**
     * Returns 0 when the window service or display is unavailable, since the point stays at its
     * default.
     */
    private fun getScreenWidth(context: Context): Int {
        val manager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager

        @Suppress("DEPRECATION")
        val display = manager?.defaultDisplay
        val point = Point()
        display?.getSize(point)
        return point.x
    }
}
