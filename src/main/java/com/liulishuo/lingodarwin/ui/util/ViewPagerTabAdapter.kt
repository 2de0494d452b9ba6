/*
 * Abstract adapter for a tab strip bound to a ViewPager. For each tab it builds a themed title
 * view, lets the subclass bind its text, optionally adds a red-dot badge, and makes a tap switch
 * the pager to that page. It also builds the line indicator drawn under the selected tab. The tab
 * count and badge flags come from the list given at construction and are read when views are
 * built.
 */
package com.liulishuo.lingodarwin.ui.util

import android.content.Context
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.liulishuo.brick.util.DisplayUtil
import com.liulishuo.lingodarwin.ui.LingoDarwinResources
import com.liulishuo.lingodarwin.ui.widget.ThemedTitleView
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule

/**
 * JvmOverloads exposes a Java constructor without textSize, which then defaults to 14.
 */
abstract class ViewPagerTabAdapter<T> @JvmOverloads constructor(
    val viewPager: ViewPager,
    private val tabItems: List<ValueHolder<T>>,
    private val textSize:Float = 14F
) :
        CommonNavigatorAdapter() {

    /**
     * Index is expected to lie within tabItems; the title view is wrapped in a badge container so
     * a dot can be attached.
     */
    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val simplePagerTitleView = BadgePagerTitleView(context)
        val itemView = ThemedTitleView(context, textSize)
        val item = tabItems[index]
        bindTitleView(itemView, item.item)
        // The holder's selected flag controls only whether a badge dot is shown, not which page is
        // current.
        if (item.selected) {
            val badgeImageView = ImageView(context)
            badgeImageView.setImageResource(LingoDarwinResources.Drawable2.badge_red_dot)
            simplePagerTitleView.setBadgeView(badgeImageView)
            // Zero offsets pin the dot to the right edge and top of the title content.
            simplePagerTitleView.setXBadgeRule(
                    BadgeRule(
                            BadgeAnchor.CONTENT_RIGHT,
                            0
                    )
            )
            simplePagerTitleView.setYBadgeRule(
                    BadgeRule(
                            BadgeAnchor.CONTENT_TOP,
                            0
                    )
            )
            // With auto-cancel the library removes the badge once its tab is selected, so the dot
            // appears until the tab is visited.
            simplePagerTitleView.setAutoCancelBadge(true)
        }
        // Taps animate the pager to this tab's page and report the click to behaviour tracking.
        itemView.setOnClickListener {
            viewPager.setCurrentItem(index, true)
            BehaviorTracker.reportClick(it)
        }
        simplePagerTitleView.innerPagerTitleView = itemView
        return simplePagerTitleView
    }

    /**
     * Subclasses fill the text view for one item; it runs once per built title view.
     */
    abstract fun bindTitleView(textView: TextView, item: T)

    override fun getCount() = tabItems.size

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // Exact mode gives a fixed 20dp-wide, 4dp-tall bar with 2dp rounded corners instead of
        // matching the title width.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineHeight = DisplayUtil.dp2px(4).toFloat()
        indicator.lineWidth = DisplayUtil.dp2px(20).toFloat()
        indicator.roundRadius = DisplayUtil.dp2px(2).toFloat()
        // The accelerating start and decelerating end make the bar's two ends move at different
        // rates during a swipe.
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        // A single colour is passed, so every tab's indicator uses the same fill.
        indicator.setColors(
                ContextCompat.getColor(
                        context,
                        LingoDarwinResources.Color2.ol_fill_black
                )
        )
        return indicator
    }
}
