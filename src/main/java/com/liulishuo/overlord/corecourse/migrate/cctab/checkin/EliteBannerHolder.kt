/*
 * Binds the elite banner card. bind casts the item to an elite item, loads its background image
 * with a placeholder, and sets the title and text. It also installs a click listener that opens
 * the banner URL through the web navigator, records "click_elite_banner" with no parameters and
 * reports the click. Unlike the countdown banner, it records no show event on bind.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab.checkin

import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.corecourse.CourseResources
import com.liulishuo.overlord.corecourse.migrate.ImageLoader
import com.liulishuo.overlord.corecourse.migrate.cctab.CCEntranceAdapter
import com.liulishuo.overlord.corecourse.migrate.cctab.CCEntrancePresenterContract.CCEntrancePresenter
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.RoundImageView

class EliteBannerHolder(private val contentView: View, private val presenter: CCEntrancePresenter) : CCEntranceAdapter.EntranceCard {
    private val backgroundImage: RoundImageView = contentView.findViewById(CourseResources.IdRes.img_bg)
    private val titleTv: TextView = contentView.findViewById(CourseResources.IdRes.tv_title)
    private val descriptionTv: TextView = contentView.findViewById(CourseResources.IdRes.tv_description)

    override fun getView(): View = contentView

    override fun bind(viewData: CCEntranceAdapter.ViewData) {
        // The unchecked cast throws if any other ViewData type is bound here.
        val eliteBanner = (viewData as CCEntranceAdapter.EliteItem).ccEliteModel
        ImageLoader.loadWithPlaceholder(
            backgroundImage, eliteBanner.bgImage, CourseResources.DrawableRes.bg_elite_entrance
        ).attach()
        titleTv.text = eliteBanner.title
        descriptionTv.text = eliteBanner.text
        // The listener is replaced on every bind. Navigation starts before the event is recorded.
        contentView.setOnClickListener {
            ServiceLocator.getService(WebNavigator::class.java).share(contentView.context, eliteBanner.url, "")
            trackEvent(presenter, "click_elite_banner")
            BehaviorTracker.reportClick(it)
        }
    }

    /**
     * Passes everything straight to the interface's default trackEvent.
     */
    override fun trackEvent(
        presenter: CCEntrancePresenter,
        action: String,
        vararg params: Pair<String, String>
    ) = super.trackEvent(presenter, action, *params)
}
