/*
 * Handles the result of a check-in request and refreshes the detail screen's header. The modal
 * base class receives the response first, and cached road-map state is cleared next. The header
 * update (new share-button text, hidden daily-award icon) is then either passed to the daily
 * check-in dialog or run at once.
 */
package com.liulishuo.lingodarwin.checkin.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber
import com.liulishuo.lingodarwin.checkin.R
import com.liulishuo.lingodarwin.checkin.api.StudyStatus
import com.liulishuo.lingodarwin.checkin.model.WechatCheckinResponse
import com.liulishuo.lingodarwin.roadmap.api.RoadMapApi
import com.liulishuo.lingodarwin.roadmap.api.SourceType
import com.liulishuo.plugin.ServiceLocator

class CheckinSubscriber(private val activity: CheckinDetailActivity, private val status: StudyStatus?,
                        context: Context,
                        enabled: Boolean) : ModalSubscriber<Any>(context, enabled) {

    /**
     * The cast throws ClassCastException if anything other than a WechatCheckinResponse arrives.
     */
    public override fun onNext(o: Any) {
        onCheckinResponse(o as WechatCheckinResponse)
    }

    fun onCheckinResponse(response: WechatCheckinResponse) {
        // The base ModalSubscriber handling runs before any screen changes.
        super.onNext(response)
        ServiceLocator.getService(RoadMapApi::class.java).clearState()

        // Only the header is changed here: the share button gets its post-check-in text and the
        // daily award icon is removed from layout.
        val callback: () -> Unit = {
            val shareButton = activity.headerView.findViewById<TextView>(R.id.share_btn)
            shareButton.setText(R.string.checkin_today_share_simple)

            val dailyAwardView = activity.headerView.findViewById<TextView>(R.id.daily_award_icon)
            dailyAwardView.visibility = View.GONE
        }
        // The daily reward dialog is only shown while today's reward is still unclaimed.
        if (status != null && !status.rewardedToday) {
            // The header update is handed to the dialog rather than run here. A null status skips
            // the dialog and updates the header immediately.
            activity.showCheckinDialog(SourceType.DAILY, callback)
        } else {
            callback()
        }
    }
}
