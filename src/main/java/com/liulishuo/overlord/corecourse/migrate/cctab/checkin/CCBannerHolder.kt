/*
 * Binds the countdown banner card. bind casts the item to a banner item and fills the two
 * countdown digits and their unit from PackageCountdown, but only while the package is inside its
 * activity window. It then sets the texts, the shared background colour, the footer image and a
 * click handler. Each bind records "show_cc_ad". A click records "click_cc_ad", opens the banner
 * URL through the web navigator and reports the click. All views are looked up once in the
 * constructor, so contentView must contain every id used here.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab.checkin

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.brick.util.FontUtils
import com.liulishuo.lingodarwin.ui.util.ColorUtil
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.corecourse.CourseResources
import com.liulishuo.overlord.corecourse.migrate.ImageLoader
import com.liulishuo.overlord.corecourse.migrate.cctab.CCEntranceAdapter
import com.liulishuo.overlord.corecourse.migrate.cctab.CCEntrancePresenterContract.CCEntrancePresenter
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class CCBannerHolder(private val contentView: View, private val presenter: CCEntrancePresenter) : CCEntranceAdapter.EntranceCard {
    private val rootView: View = contentView.findViewById(CourseResources.IdRes.root_view)
    private val footerView: ImageView = contentView.findViewById(CourseResources.IdRes.footer_view)
    private val digitDivider: View = contentView.findViewById(CourseResources.IdRes.digit_divider)
    private val titleTv: TextView = contentView.findViewById(CourseResources.IdRes.tv_title)
    private val descriptionTv: TextView = contentView.findViewById(CourseResources.IdRes.tv_description)
    private val remainTimeSingleTv: TextView = contentView.findViewById(CourseResources.IdRes.tv_remain_time_single)
    private val remainTimeDecadeTv: TextView = contentView.findViewById(CourseResources.IdRes.tv_remain_time_decade)
    private val remainTimeUnitTv: TextView = contentView.findViewById(CourseResources.IdRes.tv_remain_time_unit)
    private val remainTimeTitleTv: TextView = contentView.findViewById(CourseResources.IdRes.tv_remain_time_title)
    private val enterActivityTv: TextView = contentView.findViewById(CourseResources.IdRes.tv_enter_activity)

    /**
     * Both countdown digit views get the same font, so the tens and units digits render alike.
     */
    init {
        FontUtils.applyFont(remainTimeDecadeTv, "GilroyMedium.otf")
        FontUtils.applyFont(remainTimeSingleTv, "GilroyMedium.otf")
    }

    override fun getView(): View = contentView

    override fun bind(viewData: CCEntranceAdapter.ViewData) {
        // The unchecked cast throws ClassCastException if the adapter binds any other ViewData
        // type to this holder.
        val banner = (viewData as CCEntranceAdapter.BannerItem).ccBannerModel
        // A new PackageCountdown is built on each bind and reads the clock when called, so the
        // countdown is only as current as the latest bind.
        val countdown = PackageCountdown(banner)
        // Outside the window the three countdown views are not written, so they keep their layout
        // text or the text from an earlier bind of this holder.
        if (countdown.isInActivityWindow()) {
            // For example, 12 days left gives "1", "2" and the day unit resource.
            val res = countdown.getRemainingCountdown()
            remainTimeDecadeTv.text = res.first
            remainTimeSingleTv.text = res.second
            // The unit is a string resource id, so the Int overload of setText is used here.
            remainTimeUnitTv.setText(res.third)
        }

        // A null tag or url is sent as an empty string. This event fires on every bind, not once
        // per time the card is seen.
        trackEvent(presenter, "show_cc_ad", "tag" to (banner.tag ?: ""), "uri" to (banner.url ?: ""))

        titleTv.text = banner.title
        descriptionTv.text = banner.description
        remainTimeTitleTv.text = banner.remainDaysLabel
        enterActivityTv.text = banner.extendCourseLabel
        val bgColor = ColorUtil.parseColor(banner.backgroundColor)
        rootView.setBackgroundColor(bgColor)
        // The divider is painted with the card's own background colour.
        digitDivider.setBackgroundColor(bgColor)
        // Shows the placeholder drawable in the footer until backgroundUrl is loaded.
        ImageLoader.loadWithPlaceholder(
            footerView,
            banner.backgroundUrl,
            CourseResources.DrawableRes.bg_cc_entrance_countdown_7_4
        ).attach()
        // The listener is replaced on each bind and captures that bind's banner, so a click always
        // uses the latest data.
        contentView.setOnClickListener {
            trackEvent(presenter, "click_cc_ad", "tag" to (banner.tag ?: ""), "uri" to (banner.url ?: ""))
            ServiceLocator.getService(WebNavigator::class.java).share(contentView.context, banner.url, "")
            BehaviorTracker.reportClick(it)
        }
    }

    /**
     * Forwards the arguments unchanged to the interface's default trackEvent, spreading params
     * back into varargs.
     */
    override fun trackEvent(
        presenter: CCEntrancePresenter,
        action: String,
        vararg params: Pair<String, String>
    ) = super.trackEvent(presenter, action, *params)

    companion object
}
