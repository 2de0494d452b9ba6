/*
 * Binds a live-class card whose click switches the live subscription through B2BLiveApi. It
 * reports the click but records no trackEvent.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab.checkin

import android.view.View
import com.liulishuo.lingodarwin.b2blive_api.B2BLiveApi
import com.liulishuo.lingodarwin.b2blive_api.SubscriptionStatus
import com.liulishuo.overlord.corecourse.migrate.cctab.CCEntranceAdapter
import com.liulishuo.overlord.corecourse.migrate.cctab.CCEntrancePresenterContract.CCEntrancePresenter
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class LiveItemHolder(
    private val contentView: View,
    private val presenter: CCEntrancePresenter
) : CCEntranceAdapter.EntranceCard {

    override fun getView(): View = contentView

    override fun bind(viewData: CCEntranceAdapter.ViewData) {
        contentView.setOnClickListener {
            val api = ServiceLocator.getService(B2BLiveApi::class.java)
            // Asks for the opposite of the current state: true unless the status equals ENABLED's
            // ordinal, in which case it passes false. The cast runs on click, so a wrong item type
            // fails only when tapped.
            api.setEnabled(
                contentView.context,
                (viewData as CCEntranceAdapter.LiveItem).live.subscriptionStatus
                        != SubscriptionStatus.ENABLED.ordinal
            )
            BehaviorTracker.reportClick(it)
        }
    }
}
