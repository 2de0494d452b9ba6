package com.liulishuo.lingodarwin.session.activity

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class TrialButtonClickListener(
    private val kpName: String,
    private val lessonId: String,
    private val adapter: SessionReportActivity.Adapter,
    private val holder: BaseViewHolder
) : View.OnClickListener {

    override fun onClick(view: View?) {
        adapter.umsAction("click_trial_button", mapOf("kp_name" to kpName))
        // The route carries the lessonId with fixed lessonSource 6 and lessonEntrance 5 values,
        // and the adapter's activity is used as the navigation context.
        AppRouter.navigate(
            "/bell/course?lessonId=$lessonId&lessonSource=6&lessonEntrance=5",
            adapter.activity
        )
        BehaviorTracker.instance.trackClick(view)
    }

}
