/*
 * Binds a carousel of operation ads. The constructor sets the banner view's ratio and corner
 * radius once. Each bind passes the item's ad list to the banner view and installs a listener. On
 * a tap, that listener routes to the ad's uri and records "click_operation_banner" with the ad id
 * and the tapped position.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab.checkin

import android.view.View
import com.liulishuo.lingodarwin.center.util.toRouter
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.overlord.corecourse.CourseResources
import com.liulishuo.overlord.corecourse.migrate.cctab.AdsModel
import com.liulishuo.overlord.corecourse.migrate.cctab.CCEntranceAdapter
import com.liulishuo.overlord.corecourse.migrate.cctab.CCEntrancePresenterContract.CCEntrancePresenter
import com.liulishuo.overlord.corecourse.migrate.cctab.CCOperationAdsModel
import com.liulishuo.overlord.corecourse.migrate.cctab.EngzoBarBannerView

class OperationBannerHolder(
    private val contentView: View,
    private val presenter: CCEntrancePresenter
) : CCEntranceAdapter.EntranceCard {
    private val bannerView: EngzoBarBannerView = contentView.findViewById(CourseResources.IdRes.banner_view)

    init {
        // Set once here rather than per bind, because neither value depends on the bound data.
        bannerView.setRatio(0.3f)
        // Converts 6dp to pixels for the current screen density.
        bannerView.setCornerRadius(DensityUtil.dp2px(6f).toFloat())
    }

    override fun getView(): View = contentView

    override fun bind(viewData: CCEntranceAdapter.ViewData) {
        bannerView.setAdsList((viewData as CCEntranceAdapter.OperationItem).operations)
        // The listener is replaced on each bind.
        bannerView.listener = object : EngzoBarBannerView.OnBannerClickListener {
            override fun onBannerClick(pos: Int, model: AdsModel<Any>?) {
                // The nullable cast still throws if model is non-null and of another type. A null
                // model skips navigation.
                val m = model as CCOperationAdsModel?
                m?.data?.uri?.let { it.toRouter(contentView.context) }
                // The event is recorded even when there is no model or uri, with id sent as "".
                // The position is the tapped index as text, for example 0 becomes "0".
                trackEvent(
                    presenter,
                    "click_operation_banner",
                    "id" to (m?.data?.id ?: ""),
                    "position" to pos.toString()
                )
            }
        }
    }

    override fun trackEvent(
        presenter: CCEntrancePresenter,
        action: String,
        vararg params: Pair<String, String>
    ) = super.trackEvent(presenter, action, *params)

    companion object
}
