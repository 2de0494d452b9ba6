/*
 * Shows each finished plan as a list row with a cover image loaded from its URL, a title and a
 * "start - end" line. The adapter's row binding delegates to a single helper, which fills the
 * views from one FinishedPlanPage.Plan.
 */
package com.liulishuo.overlord.learning.home.mode.plan.finished

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.home.model.FinishedPlanPage

/**
 * Passes null as the initial data, so the adapter starts with no plans, and rows appear only once
 * data is set or added later.
 */
internal class FinishedPlanAdapter : BaseQuickAdapter<FinishedPlanPage.Plan, BaseViewHolder>(R.layout.learning_item_plan_finished, null) {
    override fun convert(helper: BaseViewHolder, item: FinishedPlanPage.Plan) {
        bindPlan(helper, item)
    }

    /**
     * The lint warning is suppressed because the description text is built by concatenation
     * instead of a formatted string resource.
     */
    @SuppressLint("SetTextI18n")
    protected fun bindPlan(helper: BaseViewHolder, item: FinishedPlanPage.Plan) {
        // Each view is looked up through itemView.findViewById on every bind, rather than through
        // the holder's view cache.
        helper.itemView.findViewById<ImageView>(R.id.imgThumb)
                .loadImgFromNetWork(item.bgUrl)
        helper.itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
        // For example, startTime "A" and endTime "B" give the text "A - B".
        helper.itemView.findViewById<TextView>(R.id.tvDesc).text = item.startTime + " - " + item.endTime
    }
}
