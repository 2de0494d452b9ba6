/*
 * Shows a tip bubble with an arrow, inflated from a layout, above a chosen character of a
 * TextView. setTipsContent fills in the text. showAtTextOffset waits for the TextView's Layout,
 * finds the character's x position, moves the arrow to the requested side and places this view so
 * that its bottom edge meets that character's line, then makes it visible. Positions are built
 * from textView.x and textView.y, so both views are treated as sharing one parent's coordinates.
 */
package com.liulishuo.engzo.bell.business.widget

import com.liulishuo.lingodarwin.center.util.toPxInt
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.liulishuo.engzo.bell.BellResources

class LongPauseTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(BellResources.Layout2.view_long_pause_tip, this)
    }


    fun setTipsContent(@StringRes resId: Int) {
        // Does nothing if the inflated layout has no tvTips.
        findViewById<TextView>(BellResources.Id.tvTips)?.run {
            text = this@LongPauseTipView.context.getString(resId)
        }
    }

    fun showAtTextOffset(textView: TextView, offset: Int, gravity: Int = Gravity.CENTER) {
        // Posted so that the TextView's Layout is built; if it is still null, nothing happens.
        textView.post {
            textView.layout?.run {
                val ivArrow = findViewById<ImageView>(BellResources.Id.ivArrow)
                val arrowLayoutParams = ivArrow?.layoutParams as? LinearLayout.LayoutParams
                val offsetLine = getLineForOffset(offset)
                // True when offset sits at the start or end of a line, where a neighbouring offset
                // falls on another line.
                val isLastChar = offsetLine != getLineForOffset(offset - 1) ||
                    offsetLine != getLineForOffset(offset + 1)
                // Inside a line, the arrow points at the middle of the character, between its left
                // edge and the next one's; at a line boundary it uses the character's left edge.
                val offsetX = if (!isLastChar) {
                    textView.x + (getPrimaryHorizontal(offset) + getPrimaryHorizontal(offset + 1)) / 2
                } else {
                    textView.x + getPrimaryHorizontal(offset)
                }
                val startX = if (!isLastChar) {
                    arrowLayoutParams?.apply { this.gravity = gravity }
                    // For example, with offsetX 200 and a tip width of 120, CENTER gives 140.
                    // START sets the arrow 4.toPxInt() in from the left so that its middle lands
                    // on offsetX, and END mirrors that from the right.
                    when (gravity) {
                        Gravity.CENTER -> {
                            offsetX - this@LongPauseTipView.width / 2
                        }
                        Gravity.START -> {
                            arrowLayoutParams?.leftMargin = 4.toPxInt()
                            offsetX - (ivArrow?.width ?: 0) / 2 - 4.toPxInt()
                        }
                        Gravity.END -> {
                            arrowLayoutParams?.rightMargin = 4.toPxInt()
                            offsetX + (ivArrow?.width ?: 0) / 2 + 4.toPxInt() - this@LongPauseTipView.width
                        }
                        else -> 0f
                    }
                } else {
                    // At a line boundary the gravity argument is ignored: the arrow goes to the
                    // end, and the tip's right edge lands one arrow width plus the margin past
                    // offsetX.
                    arrowLayoutParams?.apply {
                        this.gravity = Gravity.END
                        rightMargin = 4.toPxInt()
                    }
                    offsetX + (ivArrow?.width ?: 0) + 4.toPxInt() - this@LongPauseTipView.width
                }
                // Bottom of the target line: on the last line, the baseline plus the font's
                // bottom; on other lines, the line bottom minus the added line spacing.
                val startY = if (offsetLine == lineCount - 1) {
                    (getLineBaseline(offsetLine) + paint.fontMetricsInt.bottom)
                } else {
                    (getLineBottom(offsetLine) - spacingAdd.toInt())
                }
                setX(startX)
                // Subtracting this view's current height puts its bottom edge on that line.
                setY(textView.y + startY - this@LongPauseTipView.height)
                // Reassigning the params makes the arrow's new gravity and margins take effect.
                ivArrow?.layoutParams = arrowLayoutParams

                visibility = View.VISIBLE
            }
        }
    }
}
