/*
 * Shows a course's validity end date on a card; a tap opens the course and tracks how many days
 * remain.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab.checkin

import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import com.liulishuo.overlord.corecourse.R
import com.liulishuo.overlord.corecourse.migrate.CCRouter
import com.liulishuo.overlord.corecourse.migrate.cctab.CCEntranceAdapter
import com.liulishuo.overlord.corecourse.migrate.cctab.CCEntrancePresenterContract.CCEntrancePresenter
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class ValidityViewHolder(private val contentView: View, private val presenter: CCEntrancePresenter): CCEntranceAdapter.EntranceCard {

    override fun getView(): View = contentView

    /**
     * 86400, used to turn the remaining seconds into days.
     */
    val secondsPerDay: Long = 60L * 60 * 24

    private val validityText = contentView.findViewById<TextView>(R.id.tv_validity)

    override fun bind(viewData: CCEntranceAdapter.ViewData) {
        viewData as CCEntranceAdapter.ValidityItem
        // validity is in epoch seconds, so it is multiplied by 1000 for DateFormat, which takes
        // milliseconds.
        validityText.text = contentView.context
                .getString(R.string.cc_entrance_validity,
                        DateFormat.format("yyyy.MM.dd",
                                viewData.validity * 1000))
        contentView.setOnClickListener { view ->
            CCRouter.openCourse(contentView.context, viewData.courseId)
            // Fractional days left, e.g. a validity 10 days ahead gives 10.0; the value turns
            // negative once the course has expired.
            val validDays = (viewData.validity - System.currentTimeMillis() / 1000).toFloat() / secondsPerDay
            trackEvent(presenter, "renew_cc_purchase", "valid_days" to validDays.toString())
            BehaviorTracker.instance.trackClick(view)
        }
    }
}
