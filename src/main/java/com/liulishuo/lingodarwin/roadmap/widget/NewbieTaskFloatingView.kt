/*
 * A floating widget that shows either a gift label or a red dot, never both at once. init inflates
 * the layout, binds both children and, on API 21 and later, gives the view a rounded-rectangle
 * outline. showGiftOrRedDot animates each visibility change. It gives the gift priority, and three
 * seconds after showing it, it calls itself again with the gift turned off.
 */
package com.liulishuo.lingodarwin.roadmap.widget

import android.content.Context
import android.graphics.Outline
import android.os.Build
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.lingodarwin.roadmap.RoadmapResources
import com.liulishuo.lingodarwin.ui.util.DimensionUtils

class NewbieTaskFloatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private lateinit var giftTextView: TextView
    private lateinit var redDotView: View

    init {
        View.inflate(context, RoadmapResources.layout.newbie_task_floating_layout, this)
        giftTextView = findViewById(RoadmapResources.RoadMapViewIds.gift_text)
        redDotView = findViewById(RoadmapResources.RoadMapViewIds.red_dot)

        // ViewOutlineProvider exists only from API 21, so older devices get no custom outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // The outline uses the view's current width and height each time it is
                    // queried, with a fixed 24dp corner radius.
                    outline.setRoundRect(
                        0, 0, view.width, view.height, DimensionUtils.dp2px(context, 24f).toFloat()
                    )
                }
            }
        }
    }

    fun showGiftOrRedDot(showGift: Boolean, showRedDot: Boolean) {
        // Records the current layout so the visibility changes below animate instead of jumping.
        TransitionManager.beginDelayedTransition(this)
        // When both flags are true, the gift is shown and the red dot is hidden.
        if (showGift) {
            giftTextView.visibility = View.VISIBLE
            redDotView.visibility = View.GONE
        } else if (showRedDot) {
            giftTextView.visibility = View.GONE
            redDotView.visibility = View.VISIBLE
        } else {
            giftTextView.visibility = View.GONE
            redDotView.visibility = View.GONE
        }
        // Hide the gift text again after three seconds.
        if (showGift) {
            // The delayed call keeps the same showRedDot. So (true, true) shows the gift for
            // 3000ms and then the red dot, while (true, false) shows the gift and then hides both.
            postDelayed({
                showGiftOrRedDot(false, showRedDot)
            }, 3 * 1000L)
        }
    }
}
