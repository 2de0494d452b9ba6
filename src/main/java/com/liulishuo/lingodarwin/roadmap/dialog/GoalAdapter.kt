/*
 * Shows each Goal as a view_item_study_plan row for BaseQuickAdapter. convert hands the holder to
 * bindGoal, which fills the title and subtitle from format strings.
 */
package com.liulishuo.lingodarwin.roadmap.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.roadmap.R
import com.liulishuo.lingodarwin.roadmap.model.Goal

internal class GoalAdapter(list: List<Goal>) : BaseQuickAdapter<Goal, BaseViewHolder>(
    R.layout.view_item_study_plan, list) {
    override fun convert(helper: BaseViewHolder, item: Goal) {
        bindGoal(helper, item)
    }

    private fun bindGoal(
        helper: BaseViewHolder,
        item: Goal
    ) {
        // This value is a Resources object, which is all getString with format arguments needs.
        val context = helper.itemView.resources
        helper.apply {
            setText(R.id.title, context.getString(R.string.roadmap_study_plan_weekly_mode, item.studyDayPerWeek))
            // description and studyDayTotal fill the subtitle's placeholders in that order.
            setText(R.id.subtitle, context.getString(R.string.roadmap_study_plan_reach_target, item.description, item.studyDayTotal))
        }
    }
}
