/*
 * An image banner that scrolls by itself and is built from a DmpDubbingBannerModel. bindBanner
 * sets up the page indicator, attaches page-change and page-click listeners, installs an image
 * adapter that loops without end, and starts auto-scrolling. Because the pages loop, both
 * listeners turn the pager position into a picture index with a modulo. They also report page
 * views and clicks to the host when it is a DubbingHomeActivity. Debug builds also show the
 * model's resource id.
 */
package com.liulishuo.overlord.explore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.lingodarwin.ui.widget.AutoScrollViewPager
import com.liulishuo.overlord.explore.DubbingLogListener
import com.liulishuo.overlord.explore.activity.DubbingHomeActivity
import com.liulishuo.overlord.explore.adapter.ImagePagerAdapter
import com.liulishuo.overlord.explore.model.BannerImageModel
import com.liulishuo.overlord.explore.model.DmpDubbingBannerModel
import kotlinx.android.synthetic.main.dmp_view_dubbing_banner.view.*

class DubbingHomeBannerView constructor(
    mContext: Context,
    set: AttributeSet? = null
) : ConstraintLayout(mContext, set) {

    // Of the page-change events, only onPageSelected does anything.
    class PageChangeListener(
        private val pictures: ArrayList<BannerImageModel>,
        private val view: DubbingHomeBannerView,
        private val model: DmpDubbingBannerModel
    ) : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            // The indicator counts from 1, and looping lets the position exceed the list size.
            // With 3 pictures, position 7 gives 7 % 3 + 1 = 2.
            view.pagerIndicator.setIndicator(position % pictures.size + 1)
            // Hosts other than DubbingHomeActivity are not notified.
            val activity = view.context as? DubbingHomeActivity
            activity?.onBannerPageSelected()
        }

    }

    class PageClickListener(
        private val pictures: ArrayList<BannerImageModel>,
        private val view: DubbingHomeBannerView,
        private val model: DmpDubbingBannerModel
    ) : AutoScrollViewPager.OnPageClickListener {
        override fun onPageClick(
            pager: AutoScrollViewPager,
            position: Int
        ) {
            // With 3 pictures, a click at position 5 gives index 5 % 3 = 2.
            val target = pictures[position % pictures.size].targetUrl
            target?.let {
                AppRouter.toRouter(it, view.context)
            }
            val activity = view.context as? DubbingHomeActivity
            // A picture without a target URL does not navigate, but the click is still reported,
            // with an empty string.
            activity?.onBannerClicked(target ?: "", model.boxId, model.resourceId, model.strategyId)
        }
    }

    // The primary constructor lacks @JvmOverloads, so this one-argument form allows creating the
    // view in code.
    constructor(context: Context): this(context, null)

    init {
        LayoutInflater.from(context).inflate(
            DubbingLogListener.LayoutRes2.dmp_view_dubbing_banner, this, true
        )
    }

    fun bindBanner(
        dmpModel: DmpDubbingBannerModel
    ) {
        if (AppConfig.isDebug()) {
            tvResourceId.visibility = View.VISIBLE
            tvResourceId.text = dmpModel.resourceId.toString()
        }
        val pictures = dmpModel.pictures
        // When the model has no pictures, nothing is configured and the banner stays empty.
        pictures?.apply {
            // The indicator appears only for more than one picture, and it starts at 1 to match
            // the first page.
            if (pictures.size > 1) {
                pagerIndicator.visibility = View.VISIBLE
                pagerIndicator.updateIndicators(
                    pictures.size,
                    DubbingLogListener.DrawableRes2.selector_dubbing_banner
                )
                pagerIndicator.setIndicator(1)
            } else {
                pagerIndicator.visibility = View.GONE
            }
            autoBanner.addOnPageChangeListener(PageChangeListener(pictures, this@DubbingHomeBannerView, dmpModel))
            autoBanner.interval = 4000
            autoBanner.slideBorderMode = 2
            autoBanner.setAutoScrollDurationFactor(5.0)
            autoBanner.setOnPageClickListener(PageClickListener(pictures, this@DubbingHomeBannerView, dmpModel))
            val adapter = ImagePagerAdapter(
                context, pictures, 0.43f, DensityUtils.toPx(8)
            )
            // Because the adapter loops, the positions passed to the listeners keep growing past
            // the picture count.
            adapter.setInfiniteLoop(true)
            autoBanner.setAdapter(adapter)
            autoBanner.startAutoScroll()
        }
    }

}
