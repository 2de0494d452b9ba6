package com.liulishuo.lingodarwin.session.activity

import android.view.View
import com.liulishuo.lingodarwin.session.model.SessionReportModel
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class FaultMoreClickListener(
    private val moreView: View,
    private val divider: View,
    private val tipTitleView: View,
    private val activity: SessionReportActivity,
    private val model: SessionReportModel
) : View.OnClickListener {

    /**
     * Reveals the full fault tip list, hiding the more button and divider and showing the tips
     * title.
     */
    override fun onClick(v: View?) {
        activity.doUmsAction("click_result_fault_more")
        moreView.visibility = View.GONE
        divider.visibility = View.GONE
        tipTitleView.visibility = View.VISIBLE
        // The adapter gets the complete tip list only at this click.
        activity.faultTipAdapter.updateTips(model.result.fault.tips)
        BehaviorTracker.instance.trackClick(v)
    }

}
