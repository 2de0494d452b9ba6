/*
 * Binds a Goal into an item_choose_plan_v2 row, showing its study days per week and its total
 * study days through two format strings.
 */
package com.liulishuo.overlord.corecourse.adapter.goal

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.overlord.corecourse.R
import com.liulishuo.overlord.corecourse.model.goal.Goal

class ChoosePlanV2Adapter(data: MutableList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_choose_plan_v2, data) {
    override fun convert(holder: BaseViewHolder, item: Any?) {
        // A null item, or one that is not a Goal, makes this cast throw.
        renderPlan(holder, item as Goal)
    }

    protected fun renderPlan(helper: BaseViewHolder, item: Goal) {
        helper.setText(
            R.id.days_per_week_tv,
            mContext.getString(
                R.string.choose_plan_v2_days_per_week_format,
                item.studyDayPerWeek
            )
        )

        // Each count is passed as the only argument of its own format resource.
        helper.setText(
            R.id.day_count_tv,
            mContext.getString(
                R.string.choose_plan_v2_day_count_format,
                item.studyDayTotal
            )
        )
    }
}
