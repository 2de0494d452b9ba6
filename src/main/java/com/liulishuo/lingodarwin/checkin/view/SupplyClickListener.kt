/*
 * Handles taps on the supply check-in entry. It logs an analytics event with this week's goal
 * state and number of achieved days, then opens the supply dialog at the bottom of the screen.
 * When the dialog's callback fires, check-in data is reloaded.
 */
package com.liulishuo.lingodarwin.checkin.view

import android.view.View
import com.liulishuo.lingodarwin.checkin.api.StudyStatus
import com.liulishuo.lingodarwin.checkin.dialog.SupplyCheckinDialog
import com.liulishuo.lingodarwin.ui.dialog.showOnBottom
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class SupplyClickListener(private val activity: CheckinDetailActivity, private val status: StudyStatus)
    : View.OnClickListener {

    override fun onClick(view: View) {
        activity.doUmsAction("click_show_supply_dialog",
                "goal_achieved" to status.goalAchievedThisWeek.toString(),
                "achieved_days" to status.achievedDaysThisWeek.size.toString())
        val dialog = SupplyCheckinDialog.createDialog(activity, activity, status) {
            activity.loadCheckinData(true)
        }
        dialog.showOnBottom()
        BehaviorTracker.reportClick(view)
    }
}
