/*
 * Shows one classmate avatar with an optional premium badge inside a fixed 46dp-tall box. The
 * constructor inflates the layout into this view, hides the badge and adds 2dp of right padding.
 * setPremium then shows or hides the badge and swaps the avatar's ring drawable between golden and
 * white. onMeasure ignores the parent's size limits and applies its own.
 */
package com.liulishuo.lingodarwin.roadmap.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.roadmap.RoadmapResources
import com.liulishuo.ui.widget.RoundImageView

class ClassmateSingleView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null
) : ConstraintLayout(context, set) {

    /**
     * Each lazy runs findViewById on first access, which happens in init after inflate, so the
     * children already exist; reading them earlier would return null.
     */
    private val ivPremiumLazy =
        lazy { findViewById<ImageView>(RoadmapResources.RoadMapViewIds.iv_premium) }
    private val ivPremium by ivPremiumLazy
    private val ivAvatarLazy =
        lazy { findViewById<RoundImageView>(RoadmapResources.RoadMapViewIds.avatar) }
    private val ivAvatar by ivAvatarLazy
    private val widthInPxLazy = lazy { DensityUtil.dip2px(context, 46f) }
    private val widthInPx: Int by widthInPxLazy
    private val heightInPxLazy = lazy { DensityUtil.dip2px(context, 46f) }
    private val heightInPx: Int by heightInPxLazy

    init {
        inflate(context, RoadmapResources.RoadMapLayouts.view_classmate_single, this)
        ivPremium.visibility = View.GONE
        val padding = DensityUtil.dip2px(context, 2f)
        // This right padding sits inside the 46dp width cap set in onMeasure, so it reduces the
        // space left for the avatar and badge.
        setPadding(0, 0, padding, 0)
    }

    fun setPremium(premium: Boolean) {
        // Each call sets both the badge visibility and a new ring drawable, so repeated calls with
        // the same value are harmless.
        if (premium) {
            ivPremium.visibility = View.VISIBLE
            ivAvatar.setForegroundDrawable(
                ContextCompat.getDrawable(
                    context,
                    RoadmapResources.RoadMapDrawables.circle_golden_2dp
                )
            )
        } else {
            ivPremium.visibility = View.GONE
            ivAvatar.setForegroundDrawable(
                ContextCompat.getDrawable(
                    context,
                    RoadmapResources.RoadMapDrawables.circle_white_2dp
                )
            )
        }
    }

    /**
     * The parent's specs are discarded: width may be at most 46dp and height is forced to exactly
     * 46dp, both converted through DensityUtil.dip2px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMs = View.MeasureSpec.makeMeasureSpec(widthInPx, View.MeasureSpec.AT_MOST)
        val heightMs = View.MeasureSpec.makeMeasureSpec(heightInPx, View.MeasureSpec.EXACTLY)
        super.onMeasure(widthMs, heightMs)
    }
}
