/*
 * Binds a stage-quiz report row. Tapping the row logs a ums action, stores a flag keyed by the
 * report's creation timestamp, shares the report url through WebNavigator, and removes every
 * STAGE_QUIZ_REPORT item from the adapter. bind passes the data to the click handler through the
 * root view's tag. The click subscription is added to the adapter's fragment only once per holder.
 */
package com.liulishuo.engzo.bell.business.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.adapter.BellStudyPlanAdapter
import com.liulishuo.engzo.bell.business.adapter.BellStudyPlanAdapter.ItemData
import com.liulishuo.engzo.bell.business.adapter.BellStudyPlanAdapter.ItemHolder
import com.liulishuo.engzo.bell.business.adapter.BellStudyPlanAdapter.StageQuizReportData
import com.liulishuo.engzo.bell.business.common.ShownKeys
import com.liulishuo.engzo.bell.business.common.safeOnClick
import com.liulishuo.engzo.bell.business.logging.BellStudyPlanTag
import com.liulishuo.engzo.bell.core.storage.BellPreferences
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class QuizReportHolder(inflater: LayoutInflater, parent: ViewGroup, private val adapter: BellStudyPlanAdapter) :
    ItemHolder {

    private val contentView = inflater.inflate(R.layout.holder_bell_stage_quiz_report, parent, false)
    override val view: View
        get() = contentView

    /**
     * Reads the data from the tag when the click happens. If the tag is not a StageQuizReportData,
     * the handler only warns and tracks the click; nothing is stored, shared or removed.
     */
    private val clickListener = View.OnClickListener { view ->
        val tdata = view.tag as? StageQuizReportData
        if (tdata == null) {
            BellStudyPlanTag.warn("got wrong data ${view.tag} when clicked in QuizReportItem")
            BehaviorTracker.trackClick(view)
            return@OnClickListener
        }
        tdata.ums.doUmsAction("click_quiz_report")
        // Each report gets its own key from its creation timestamp, so marking one report does not
        // affect another.
        BellPreferences.putBoolean(ShownKeys.quizReportKey(tdata.createReportTimestamp), true)
        ServiceLocator.get(WebNavigator::class.java)
            .share(contentView.context, tdata.url,"")
        adapter.removeItemByType(BellStudyPlanAdapter.ViewType.STAGE_QUIZ_REPORT)
        BehaviorTracker.trackClick(view)
    }

    private var clickSubscribed = false

    override fun bind(viewData: ItemData) {
        // The tag is set first so the click handler always sees the latest item.
        contentView.tag = viewData

        if (!clickSubscribed) {
            adapter.fragment.addSubscription(contentView.safeOnClick(clickListener))
            clickSubscribed = true
        }
        (viewData as StageQuizReportData).ums.doUmsAction("quiz_report_ready")
    }
}
