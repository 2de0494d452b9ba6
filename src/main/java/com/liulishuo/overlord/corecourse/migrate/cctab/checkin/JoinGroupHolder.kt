/*
 * Makes a fixed card clickable. bind ignores its data and sets a click listener that opens a
 * behavior page through CCRouter with BehaviorModel(1), records "click_join_group" and reports the
 * click.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab.checkin

import android.view.View
import com.liulishuo.lingodarwin.center.model.BehaviorModel
import com.liulishuo.overlord.corecourse.migrate.CCRouter
import com.liulishuo.overlord.corecourse.migrate.cctab.CCEntranceAdapter
import com.liulishuo.overlord.corecourse.migrate.cctab.CCEntrancePresenterContract.CCEntrancePresenter
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class JoinGroupHolder(
    private val contentView: View,
    private val presenter: CCEntrancePresenter
) : CCEntranceAdapter.EntranceCard {

    override fun getView(): View = contentView

    /**
     * viewData is never read, so this holder accepts any item type without a cast.
     */
    override fun bind(viewData: CCEntranceAdapter.ViewData) {
        contentView.setOnClickListener {
            CCRouter.openBehaviorPage(
                contentView.context,
                BehaviorModel(1)
            )
            trackEvent(presenter, "click_join_group")
            BehaviorTracker.reportClick(it)
        }
    }

    override fun trackEvent(
        presenter: CCEntrancePresenter,
        action: String,
        vararg params: Pair<String, String>
    ) = super.trackEvent(presenter, action, *params)
}
