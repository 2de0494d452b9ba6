package com.liulishuo.lingodarwin.session.activity

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.session.widget.SessionReportSummaryItemContainer
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class KnowledgeMoreClickListener(
    private val container: SessionReportSummaryItemContainer,
    private val adapter: SessionReportActivity.Adapter,
    private val holder: BaseViewHolder
) : View.OnClickListener {

    override fun onClick(view: View?) {
        adapter.umsAction("click_knowledge_more", mapOf("is_low_mastery" to "true"))
        container.visibility = View.GONE
        // The view parameter is nullable, so it is hidden only when present, but the click is
        // tracked either way.
        view?.visibility = View.GONE
        adapter.expandKnowledge()
        BehaviorTracker.instance.trackClick(view)
    }

}
