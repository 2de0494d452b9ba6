/*
 * A ViewFlipper that cycles through banner views, animating each one in and out over 600 ms and
 * switching every 4000 ms. buildItems builds the two road map banners from the weekly lesson
 * target. setSwitcherViews installs any list of views and starts flipping, so a typical caller
 * passes the result of buildItems to setSwitcherViews. The animations and interval are set once at
 * construction and apply to every list installed afterwards.
 */
package com.liulishuo.lingodarwin.roadmap

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.annotation.AnimRes
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.ui.util.DensityUtil

class TextBannerSwitcher @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewFlipper(context, attrs) {

    /**
     * Milliseconds between flips, passed to setFlipInterval.
     */
    private val flipInterval = 4000

    /**
     * Milliseconds for each animation, replacing the duration stored in both animation resources.
     */
    private val animDuration = 600L

    /**
     * Runs after the two fields above are set, because Kotlin initialises properties and init
     * blocks in declaration order. If this block came first, it would read 0 for both values.
     */
    init {
        setAnimations(
            R.anim.slide_in_bottom,
            R.anim.slide_out_top
        )
        setFlipInterval(flipInterval)
    }

    fun setSwitcherViews(views: List<View>) {
        // Existing children are removed first, so repeated calls replace the banners instead of
        // appending to them. Each view fills the width and wraps its height, and an empty list
        // leaves the flipper with no children.
        removeAllViews()
        views.forEach {
            addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        startFlipping()
    }

    private fun setAnimations(@AnimRes inAnim: Int, @AnimRes outAnim: Int) {
        inAnimation = AnimationUtils.loadAnimation(context, inAnim).apply {
            duration = animDuration
        }
        outAnimation = AnimationUtils.loadAnimation(context, outAnim).apply {
            duration = animDuration
        }
    }

    /**
     * Always returns two views. The first is a horizontal row with the award tip text, ending in
     * the ic_cell_dot_red drawable, followed by the check-in entrance image. The second is a tip
     * chosen by isTargetHit. For example, a target of 5 is formatted as the string "5" into either
     * road_map_class_ranking_tip or road_map_study_btn_not_reach_target.
     */
    fun buildItems(weeklyLessonTarget: Int, isTargetHit: Boolean): List<View> {
        val returnList = ArrayList<View>()
        returnList.add(
                LinearLayout(context).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    orientation = LinearLayout.HORIZONTAL

                    addView(
                            createTextView(context.getString(R.string.road_map_award_tip)).apply {
                                setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_cell_dot_red), null)
                                // 3 dp converted to pixels for the current screen density.
                                compoundDrawablePadding = DensityUtil.dp2px(context, 3f)
                            }
                    )

                    addView(
                            ImageView(context).apply {
                                setImageResource(R.drawable.checkin_entrance)
                            }
                    )
                }
        )

        if (isTargetHit) {
            returnList.add(
                    createTextView(
                            String.format(
                                    context.getString(R.string.road_map_class_ranking_tip),
                                    weeklyLessonTarget.toString()
                            )
                    )
            )
        } else {
            returnList.add(
                    createTextView(
                            String.format(
                                    context.getString(R.string.road_map_study_btn_not_reach_target),
                                    weeklyLessonTarget.toString()
                            )
                    ).apply {
                        // Only the not-reached tip carries the check-in entrance icon at its end.
                        setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.checkin_entrance), null)
                    }
            )
        }

        return returnList
    }

    /**
     * Shared style for every banner text: a size of 13 sp and the tip colour resource.
     */
    private fun createTextView(s: String) =
            TextView(context).apply {
                text = s
                textSize = 13f
                setTextColor(ContextCompat.getColor(context, R.color.tip))
            }
}
