/*
 * Binds a report row whose knowDetail view opens the bound data's url through the WebNavigator
 * service. Each click also logs the "click_pt_report" ums action and the click itself. The holder
 * keeps the latest data and a one-time subscription flag, so a single click handler keeps serving
 * the holder as it is rebound to different items.
 */
package com.liulishuo.engzo.bell.business.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.adapter.BellStudyPlanAdapter
import com.liulishuo.engzo.bell.business.adapter.BellStudyPlanAdapter.ItemData
import com.liulishuo.engzo.bell.business.adapter.BellStudyPlanAdapter.ItemHolder
import com.liulishuo.engzo.bell.business.adapter.BellStudyPlanAdapter.PtReportData
import com.liulishuo.engzo.bell.business.common.safeOnClick
import com.liulishuo.engzo.bell.business.logging.BellStudyPlanTag
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.holder_bell_study_plan_pt_report.view.*

class PtReportHolder(inflater: LayoutInflater, parent: ViewGroup, private val adapter:BellStudyPlanAdapter) :
    ItemHolder {
    private val contentView =
        inflater.inflate(R.layout.holder_bell_study_plan_pt_report, parent, false)

    override val view: View
        get() = contentView

    // Replaced on every valid bind and read only when the click happens, so a rebound holder opens
    // the latest row's url. It is null until the first valid bind, and until then a click does
    // nothing.
    private var boundData: PtReportData? = null
    // Set only after a valid bind and never reset. An invalid bind returns before it is set, so no
    // subscription is added for wrong data.
    private var clickSubscribed = false

    // The first bind adds one click subscription to the fragment, which reads the latest bound
    // data. The fragment's subscription owner is left to release it.
    override fun bind(viewData: ItemData) {
        val tdata = viewData as? PtReportData
        if (tdata == null) {
            BellStudyPlanTag.warn("got wrong data $viewData when binding in PtReportItem")
            return
        }
        boundData = tdata
        if (clickSubscribed) return
        clickSubscribed = true
        val fragment = adapter.fragment
        fragment.addSubscription(
            contentView.knowDetail.safeOnClick(View.OnClickListener { view ->
                val current = boundData ?: return@OnClickListener
                current.ums.doUmsAction("click_pt_report")
                ServiceLocator.get(
                    WebNavigator::class.java
                ).openApp(contentView.context, current.url)
                BehaviorTracker.trackClick(view)
            })
        )
    }
}
