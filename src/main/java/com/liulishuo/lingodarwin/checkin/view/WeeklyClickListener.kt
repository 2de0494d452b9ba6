/*
 * Opens the weekly check-in dialog on tap and reports the click. When the dialog's callback fires,
 * the activity reloads check-in data.
 */
package com.liulishuo.lingodarwin.checkin.view

import android.view.View
import com.liulishuo.lingodarwin.roadmap.api.SourceType
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class WeeklyClickListener(private val activity: CheckinDetailActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.showCheckinDialog(SourceType.WEEKLY, { activity.loadCheckinData(true) })
        BehaviorTracker.reportClick(view)
    }
}
